// Stand-in for the Octopus (zy) SDK: an interstitial loaded from the shared fill table.
package com.octopus.group;

import android.content.Context;

import stubs.AdNetworks;

public class InterstitialAd {
    public final String adUnitId;
    public final long timeoutMs;
    public Integer ecpm;
    public int shows;
    public boolean destroyed;
    private final InterstitialAdListener listener;

    public InterstitialAd(Context context, String adUnitId, InterstitialAdListener listener, long timeoutMs) {
        this.adUnitId = adUnitId;
        this.listener = listener;
        this.timeoutMs = timeoutMs;
    }

    public void loadAd() {
        AdNetworks.load(adUnitId, value -> {
            ecpm = value;
            listener.onAdLoaded();
        }, (code, message) -> listener.onAdFailed(code));
    }

    public int getECPM() {
        return ecpm == null ? -1 : ecpm;
    }

    public void showAd(Context context) {
        shows++;
        // No ad is drawn; shown and closed fire together, whereas the real SDK closes only when
        // the user dismisses the ad.
        AdNetworks.post(() -> {
            listener.onAdShown();
            listener.onAdClosed();
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
