/*
 * Opens the news page and turns its error callback into a log line plus a CJ error whose code
 * carries the "tz" prefix; a show only logs, and a close does nothing.
 */
package cj.mobile.ad;

import android.app.Activity;

import cj.mobile.common.Logger;
import cj.mobile.listener.CJNewsListener;

import com.hztz.kankanzhuan.manager.sdk.KanNewsListener;
import com.hztz.kankanzhuan.manager.sdk.KanNewsSDK;

/**
 * Opens the news SDK's page ("tz") for a content id; its errors reach the CJ listener.
 */
public class KanNewsAdapter {
    public boolean showFeedback;
    public boolean showWithdraw;
    public boolean developmentPermissions;

    public void show(Activity activity, String userId, final String id, String topTitle, final CJNewsListener listener) {
        // id is captured for the error log, since onError does not receive it.
        KanNewsSDK.showNews(activity, userId, id, topTitle, new KanNewsListener() {
            @Override
            public void onShow(String newsId) {
                Logger.info("news", "tz-" + newsId);
            }

            @Override
            public void onError(int code, String message) {
                Logger.error("news", "tz-" + id + "-" + code + "---" + message);
                if (listener != null) {
                    // Error code 5 becomes "tz5"; with a null listener only the log line is
                    // written.
                    listener.onError("tz" + code, message);
                }
            }

            @Override
            public void onClose(String newsId) {
            }
        });
    }
}
