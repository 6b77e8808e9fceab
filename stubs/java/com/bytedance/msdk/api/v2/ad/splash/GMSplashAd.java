// Stand-in for the GroMore SDK: a splash ad loaded from the shared fill table, shown as a plain view.
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;

import stubs.AdNetworks;

public class GMSplashAd {
    public final String adUnitId;
    public Integer ecpm;
    private final Activity activity;
    private GMSplashAdListener listener;

    public GMSplashAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setAdSplashListener(GMSplashAdListener l) {
        listener = l;
    }

    public void loadAd(GMSplashAdLoadCallback callback) {
        AdNetworks.load(adUnitId, value -> {
            ecpm = value;
            callback.onSplashAdLoadSuccess();
        }, (code, message) -> callback.onSplashAdLoadFail(new AdError(code, message)));
    }

    /**
     * Adds a plain view and reports show then dismiss at once, unlike the real splash, which waits
     * out its countdown.
     */
    public void showAd(ViewGroup container) {
        container.addView(AdNetworks.view(activity, "gromore splash"));
        AdNetworks.post(() -> {
            if (listener != null) {
                listener.onAdShow();
                listener.onAdDismiss();
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
