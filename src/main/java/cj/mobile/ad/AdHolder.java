/*
 * Holds the shared state for one ad SDK's splash, interstitial and rewarded loads. The listener
 * classes read price, userId, serviceShow and extend from it. They also mark loadedFlags, which
 * the main-looper timeout handler checks too, so the first of load, failure or timeout settles
 * each slot.
 */
package cj.mobile.ad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.octopus.group.InterstitialAd;
import com.octopus.group.RewardedVideoAd;
import com.octopus.group.SplashAd;

import cj.mobile.common.AdLoadCallback;
import cj.mobile.common.AdReporter;
import cj.mobile.common.Logger;

import java.util.HashMap;
import java.util.Map;

public class AdHolder {
    public String logTag;
    public InterstitialAd interstitialAd;

    public SplashAd splashAd;

    public AdLoadCallback loadCallback;

    public String userId;
    public boolean serviceShow;
    public String requestId;
    public int price;
    public String extend;
    public RewardedVideoAd rewardVideoAd;

    /**
     * Keyed by slot id and set to true once an outcome is reported. The Boolean is unboxed on
     * read, so an entry has to exist before a timeout message or listener callback looks it up.
     */
    public Map<String, Boolean> loadedFlags = new HashMap<>();

    /**
     * The slot id travels in msg.obj, and the handler runs on the main thread.
     */
    public Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String slotId = (String) msg.obj;
            if (loadedFlags.get(slotId)) {
                return;
            }
            loadedFlags.put(slotId, true);
            Logger.error(logTag, "zy-" + slotId + "----timeOut");
            AdReporter.reportError("zy", slotId, requestId, "timeOut");
            // loadCallback is called without a null check, so it has to be set before the timeout
            // fires.
            loadCallback.onError("zy", slotId);
        }
    };
}
