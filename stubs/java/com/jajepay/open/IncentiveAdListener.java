// Stand-in for the Jajepay (jj) SDK: incentive ad load and show callbacks.
package com.jajepay.open;

public interface IncentiveAdListener {
    void onAdLoaded(IncentiveAd ad);

    void onAdError(int code, String message);

    void onAdShow();

    void onVideoStart();

    void onReward();

    void onVideoComplete();

    void onAdClick();

    void onAdClose();
}
