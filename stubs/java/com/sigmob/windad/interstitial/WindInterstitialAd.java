// Stand-in for the Sigmob SDK: an interstitial loaded from the shared fill table.
package com.sigmob.windad.interstitial;

import com.sigmob.windad.WindAdError;

import java.util.Map;

import stubs.AdNetworks;

public class WindInterstitialAd {
    public final String placementId;
    public Integer ecpm;
    public int bidFloor;
    public int shows;
    public boolean destroyed;
    public Map<String, Object> winInfo;
    public Map<String, Object> lossInfo;
    private WindInterstitialAdListener listener;

    public WindInterstitialAd(String placementId) {
        this.placementId = placementId;
    }

    public void setWindInterstitialAdListener(WindInterstitialAdListener l) {
        listener = l;
    }

    public void setBidFloor(int floor) {
        bidFloor = floor;
    }

    public void loadAd() {
        AdNetworks.load(placementId, value -> {
            ecpm = value;
            listener.onInterstitialAdPreLoadSuccess(placementId);
            listener.onInterstitialAdLoadSuccess(placementId);
        }, (code, message) -> listener.onInterstitialAdLoadError(new WindAdError(code, message), placementId));
    }

    public String getEcpm() {
        return ecpm == null ? null : String.valueOf(ecpm);
    }

    public boolean isReady() {
        return ecpm != null && !destroyed;
    }

    public void show(Map<String, Object> options) {
        shows++;
        // Play start, play end and close fire back to back in one task with nothing played between
        // them, unlike the SDK, which reports each as the ad plays.
        AdNetworks.post(() -> {
            listener.onInterstitialAdPlayStart(placementId);
            listener.onInterstitialAdPlayEnd(placementId);
            listener.onInterstitialAdClosed(placementId);
        });
    }

    public void destroy() {
        destroyed = true;
    }

    public void sendWinNotificationWithInfo(Map<String, Object> map) {
        winInfo = map;
    }

    public void sendLossNotificationWithInfo(Map<String, Object> map) {
        lossInfo = map;
    }
}
