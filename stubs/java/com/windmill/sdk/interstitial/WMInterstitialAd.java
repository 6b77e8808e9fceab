// Stand-in for the Windmill (ToBid) SDK: an interstitial loaded from the shared fill table.
package com.windmill.sdk.interstitial;

import android.app.Activity;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import java.util.HashMap;

import stubs.AdNetworks;

public class WMInterstitialAd {
    public final WMInterstitialAdRequest request;
    public Integer ecpm;
    public int shows;
    public boolean destroyed;
    public HashMap<String, String> showOptions;
    private WMInterstitialAdListener listener;

    /**
     * The activity is ignored here and in show(), unlike the SDK, which needs it to present the
     * ad.
     */
    public WMInterstitialAd(Activity activity, WMInterstitialAdRequest request) {
        this.request = request;
    }

    public void setInterstitialAdListener(WMInterstitialAdListener l) {
        listener = l;
    }

    public void loadAd() {
        String id = request.placementId;
        AdNetworks.load(id, value -> {
            ecpm = value;
            listener.onInterstitialAdLoadSuccess(id);
        }, (code, message) -> listener.onInterstitialAdLoadError(new WindMillError(code, message), id));
    }

    public boolean isReady() {
        return ecpm != null && !destroyed;
    }

    public void show(Activity activity, HashMap<String, String> options) {
        shows++;
        showOptions = options;
        AdInfo info = new AdInfo(ecpm == null ? 0 : ecpm, request.placementId);
        AdNetworks.post(() -> {
            listener.onInterstitialAdPlayStart(info);
            listener.onInterstitialAdPlayEnd(info);
            listener.onInterstitialAdClosed(info);
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
