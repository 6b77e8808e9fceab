// Stand-in for the Sigmob SDK: a reward video loaded from the shared fill table.
package com.sigmob.windad.rewardVideo;

import com.sigmob.windad.WindAdError;

import java.util.Map;

import stubs.AdNetworks;

public class WindRewardVideoAd {
    public final WindRewardAdRequest request;
    public Integer ecpm;
    public int bidFloor;
    public int shows;
    public boolean destroyed;
    public Map<String, Object> winInfo;
    public Map<String, Object> lossInfo;
    private WindRewardVideoAdListener listener;

    public WindRewardVideoAd(WindRewardAdRequest request) {
        this.request = request;
    }

    public void setWindRewardVideoAdListener(WindRewardVideoAdListener l) {
        listener = l;
    }

    public void setBidFloor(int floor) {
        bidFloor = floor;
    }

    public void loadAd() {
        String id = request.placementId;
        AdNetworks.load(id, value -> {
            ecpm = value;
            listener.onRewardAdPreLoadSuccess(id);
            listener.onRewardAdLoadSuccess(id);
        }, (code, message) -> listener.onRewardAdLoadError(new WindAdError(code, message), id));
    }

    public String getEcpm() {
        return ecpm == null ? null : String.valueOf(ecpm);
    }

    public boolean isReady() {
        return ecpm != null && !destroyed;
    }

    public void show(Map<String, Object> options) {
        shows++;
        String id = request.placementId;
        // The whole video is over at once: start, reward, end and close fire back to back, and the
        // reward is granted every time, unlike the SDK, where playback lies between them.
        AdNetworks.post(() -> {
            listener.onRewardAdPlayStart(id);
            listener.onRewardAdRewarded(new WindRewardInfo(), id);
            listener.onRewardAdPlayEnd(id);
            listener.onRewardAdClosed(id);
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
