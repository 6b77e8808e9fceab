/*
 * Loads an interstitial through AdSlotRequest and accepts only zy entries, and only while
 * DeviceUtils.zyEnabled. The accepted entry gets an AdHolder wired to an
 * OctopusInterstitialListener plus a 1500 ms timeout message. On success, onSuccess stores the
 * InterstitialAd in ad, and showAd takes it out again.
 */
package cj.mobile;

import android.app.Activity;
import android.os.Message;

import cj.mobile.ad.AdHolder;
import cj.mobile.ad.OctopusInterstitialListener;
import cj.mobile.common.DeviceUtils;
import cj.mobile.listener.CJInterstitialListener;

import com.octopus.group.InterstitialAd;

/**
 * 插屏广告: loads the slot's first entry that fills (zy) and shows it once.
 */
public class CJInterstitial {
    /**
     * Set only by onSuccess, and cleared by loadAd and by showAd.
     */
    public InterstitialAd ad;

    public void loadAd(Activity activity, String advertId, final CJInterstitialListener listener) {
        // Cleared first, so isValid reports false while a new load runs, even if an earlier ad was
        // never shown.
        ad = null;
        new AdSlotRequest(activity, advertId) {
            AdHolder holder;

            @Override
            boolean load(String plat, String id) {
                // Returning false makes AdSlotRequest move on to the slot's next entry.
                if (!plat.equals("zy") || !DeviceUtils.zyEnabled) {
                    return false;
                }
                holder = new AdHolder();
                holder.logTag = "interstitial";
                holder.requestId = requestId;
                holder.loadCallback = this;
                holder.loadedFlags.put(id, false);
                holder.interstitialAd = new InterstitialAd(activity, id,
                        new OctopusInterstitialListener(holder, id, requestId, this, listener, activity, advertId), 1500L);
                Message msg = new Message();
                msg.obj = id;
                // The message carries the position id, so the holder's timeout can tell which
                // entry ran out of time.
                holder.timeoutHandler.sendMessageDelayed(msg, 1500);
                holder.interstitialAd.loadAd();
                return true;
            }

            @Override
            public void onSuccess(String plat, String posId, int ecpm) {
                ad = holder.interstitialAd;
            }

            @Override
            void onFailed(String code, String message) {
                listener.onError(code, message);
            }
        }.start();
    }

    /** A loaded ad that has not been shown yet. */
    public boolean isValid() {
        return ad != null;
    }

    public void showAd(Activity activity) {
        if (ad != null) {
            InterstitialAd shown = ad;
            // Cleared before showing, so a second showAd call does nothing until another load
            // succeeds.
            ad = null;
            shown.showAd(activity);
        }
    }
}
