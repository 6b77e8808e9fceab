// Stand-in for the wxcjym (ym) SDK: a loaded reward ad.
package com.wxcjym;

import android.app.Activity;

import stubs.AdNetworks;

public class YmRewardAd {
    public final String posId;
    public final int ecpm;
    public int shows;
    public boolean destroyed;
    private final YmRewardAdListener listener;

    public YmRewardAd(String posId, int ecpm, YmRewardAdListener listener) {
        this.posId = posId;
        this.ecpm = ecpm;
        this.listener = listener;
    }

    public int getECPM() {
        return ecpm;
    }

    public void showRewardAd(Activity activity) {
        shows++;
        // Shows nothing: all five callbacks fire in one post, unlike real playback.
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
