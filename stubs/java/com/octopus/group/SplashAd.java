// Stand-in for the Octopus (zy) SDK: a splash ad loaded from the shared fill table, shown as a plain view.
package com.octopus.group;

import android.content.Context;
import android.view.ViewGroup;

import stubs.AdNetworks;

public class SplashAd {
    public final String adUnitId;
    public final long timeoutMs;
    public Integer ecpm;
    public boolean destroyed;
    private final AdListener listener;

    public SplashAd(Context context, String adUnitId, AdListener listener, long timeoutMs) {
        this.adUnitId = adUnitId;
        this.listener = listener;
        this.timeoutMs = timeoutMs;
    }

    public void loadAd() {
        AdNetworks.load(adUnitId, value -> {
            ecpm = value;
            listener.onAdLoaded();
        }, (code, message) -> listener.onAdFailedToLoad(code));
    }

    public int getECPM() {
        return ecpm == null ? -1 : ecpm;
    }

    public void showAd(ViewGroup container) {
        container.addView(AdNetworks.view(container.getContext(), "zy splash"));
        // Tick 0 and close follow at once; a real splash stays up and counts down before closing.
        AdNetworks.post(() -> {
            listener.onAdShown();
            listener.onAdTick(0);
            listener.onAdClosed();
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
