// Stand-in for the Octopus (zy) SDK: a reward video loaded from the shared fill table.
package com.octopus.group;

import android.content.Context;

import stubs.AdNetworks;

public class RewardedVideoAd {
    public final String adUnitId;
    public final long timeoutMs;
    public Integer ecpm;
    public int shows;
    public boolean destroyed;
    private final RewardedVideoAdListener listener;

    public RewardedVideoAd(Context context, String adUnitId, RewardedVideoAdListener listener, long timeoutMs) {
        this.adUnitId = adUnitId;
        this.listener = listener;
        this.timeoutMs = timeoutMs;
    }

    public void loadAd() {
        AdNetworks.load(adUnitId, value -> {
            ecpm = value;
            listener.onRewardedVideoAdLoaded();
        }, (code, message) -> listener.onRewardedVideoAdFailedToLoad(code));
    }

    public int getECPM() {
        return ecpm == null ? -1 : ecpm;
    }

    public void showAd(Context context) {
        shows++;
        // Shown, reward and close fire at once with nothing played; a real reward video closes
        // only after playback.
        AdNetworks.post(() -> {
            listener.onRewardedVideoAdShown();
            listener.onRewarded();
            listener.onRewardedVideoAdClosed();
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
