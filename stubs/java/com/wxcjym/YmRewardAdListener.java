// Stand-in for the wxcjym (ym) SDK: reward ad load and show callbacks.
package com.wxcjym;

public interface YmRewardAdListener {
    void onAdLoaded(YmRewardAd ad);

    void onAdError(int code, String message);

    void onAdShow();

    void onVideoStart();

    void onReward();

    void onVideoComplete();

    void onAdClick();

    void onAdClose();
}
