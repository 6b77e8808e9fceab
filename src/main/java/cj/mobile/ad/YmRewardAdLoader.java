/*
 * Holds state for one reward ad load tagged "ym". Its main-thread timeout handler ends a load that
 * no result has claimed.
 */
package cj.mobile.ad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cj.mobile.common.AdLoadCallback;
import cj.mobile.common.AdReporter;
import cj.mobile.common.Logger;

import com.wxcjym.YmRewardAd;

import java.util.HashMap;
import java.util.Map;

public class YmRewardAdLoader {
    public Map<String, Boolean> loadedStatus = new HashMap<>();
    public int adType;                  //广告类型
    public String extend;
    public String userId;
    public String reqId;
    public AdLoadCallback callback;     //加载回调
    public boolean serviceShow;
    public String logTag;               //调试log tag
    public int price;
    public YmRewardAd rewardAd;
    public Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String id = (String) msg.obj;
            // msg.obj is the placement id. Once a load result has set its flag, the timeout is
            // ignored; otherwise it sets the flag and reports a timeout error to the callback.
            if (loadedStatus.get(id)) return;
            loadedStatus.put(id, true);
            Logger.error(logTag, "ym-" + id + "----timeOut");
            AdReporter.reportError("ym", id, reqId, "timeOut");
            callback.onError("ym", id);
        }
    };
}
