// Stand-in for the Baidu mobads SDK: a reward video loaded from the shared fill table.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import stubs.AdNetworks;

public class RewardVideoAd {
    public final String adPlaceId;
    public Integer ecpm;
    public int shows;
    public boolean useRewardCountdown;
    public String winPrice;
    public String lossReason;
    private final RewardVideoAdListener listener;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public interface RewardVideoAdListener {
        void onAdLoaded();

        void onAdFailed(String message);

        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onRewardVerify(boolean verify);

        void onPlayCompletion();
    }

    public void load() {
        AdNetworks.load(adPlaceId, value -> {
            ecpm = value;
            listener.onAdLoaded();
        }, (code, message) -> listener.onAdFailed(message));
    }

    public String getECPMLevel() {
        return ecpm == null ? "" : String.valueOf(ecpm);
    }

    public void setUseRewardCountdown(boolean use) {
        useRewardCountdown = use;
    }

    /**
     * In this stub, show fires show, reward, completion and close in one posted task with no
     * video; the real SDK calls them as the user watches.
     */
    public void show() {
        shows++;
        AdNetworks.post(() -> {
            listener.onAdShow();
            listener.onRewardVerify(true);
            listener.onPlayCompletion();
            listener.onAdClose(1f);
        });
    }

    public void biddingSuccess(String price) {
        winPrice = price;
    }

    public void biddingFail(String reason) {
        lossReason = reason;
    }
}
