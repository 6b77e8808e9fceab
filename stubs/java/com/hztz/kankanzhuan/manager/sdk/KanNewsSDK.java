// Stand-in for the KanNews (tz) content SDK: start-up, and a plain news page for a given id.
package com.hztz.kankanzhuan.manager.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import stubs.AdNetworks;

public class KanNewsSDK {
    public static final int ERROR_NOT_INITIALIZED = 1;
    public static final int ERROR_EMPTY_ID = 2;
    public static Context context;
    static KanNewsListener listener;

    public static void init(Context ctx) {
        context = ctx;
    }

    public static String getVersion() {
        return AdNetworks.VERSION;
    }

    /** Opens KanNewsActivity for newsId; its events go to l (onError posted when not started or the id is empty). */
    public static void showNews(Activity activity, String userId, String newsId, String title, KanNewsListener l) {
        if (context == null || TextUtils.isEmpty(newsId)) {
            boolean noInit = context == null;
            AdNetworks.post(() -> l.onError(noInit ? ERROR_NOT_INITIALIZED : ERROR_EMPTY_ID,
                    noInit ? "not initialized" : "empty id"));
            return;
        }
        listener = l;
        Intent intent = new Intent(activity, KanNewsActivity.class);
        intent.putExtra(KanNewsActivity.EXTRA_ID, newsId);
        intent.putExtra(KanNewsActivity.EXTRA_USER_ID, userId);
        intent.putExtra(KanNewsActivity.EXTRA_TITLE, title);
        activity.startActivity(intent);
    }
}
