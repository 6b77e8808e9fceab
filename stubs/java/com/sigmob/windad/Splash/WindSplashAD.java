// Stand-in for the Sigmob SDK: a splash ad loaded from the shared fill table, shown as a plain view.
package com.sigmob.windad.Splash;

import android.view.ViewGroup;

import com.sigmob.windad.WindAdError;

import java.util.Map;

import stubs.AdNetworks;

public class WindSplashAD {
    public final String placementId;
    public Integer ecpm;
    public int bidFloor;
    public Map<String, Object> winInfo;
    public Map<String, Object> lossInfo;
    private final WindSplashADListener listener;

    public WindSplashAD(String placementId, WindSplashADListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setBidFloor(int floor) {
        bidFloor = floor;
    }

    public void loadAd() {
        AdNetworks.load(placementId, value -> {
            ecpm = value;
            listener.onSplashAdLoadSuccess(placementId);
        }, (code, message) -> listener.onSplashAdLoadFail(new WindAdError(code, message), placementId));
    }

    public String getEcpm() {
        return ecpm == null ? null : String.valueOf(ecpm);
    }

    public void show(ViewGroup container) {
        container.addView(AdNetworks.view(container.getContext(), "sigmob splash"));
        // Show and close fire back to back right after the plain view is added, unlike a real
        // splash, which stays up until it is skipped or times out.
        AdNetworks.post(() -> {
            listener.onSplashAdShow(placementId);
            listener.onSplashAdClose(placementId);
        });
    }

    public void sendWinNotificationWithInfo(Map<String, Object> map) {
        winInfo = map;
    }

    public void sendLossNotificationWithInfo(Map<String, Object> map) {
        lossInfo = map;
    }
}
