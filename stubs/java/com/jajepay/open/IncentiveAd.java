// Stand-in for the Jajepay (jj) SDK: a loaded incentive (reward) ad.
package com.jajepay.open;

import android.app.Activity;

import stubs.AdNetworks;

public class IncentiveAd {
    public final String posId;
    public final int ecpm;
    public int shows;
    public boolean destroyed;
    private final IncentiveAdListener listener;

    public IncentiveAd(String posId, int ecpm, IncentiveAdListener listener) {
        this.posId = posId;
        this.ecpm = ecpm;
        this.listener = listener;
    }

    public int getECPM() {
        return ecpm;
    }

    /**
     * Plays no video; fires show, start, reward, complete and close together, never onAdClick.
     */
    public void showAd(Activity activity) {
        shows++;
        AdNetworks.post(() -> {
            listener.onAdShow();
            listener.onVideoStart();
            listener.onReward();
            listener.onVideoComplete();
            listener.onAdClose();
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
