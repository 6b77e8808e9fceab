// Stand-in for the Hailiang (qm) SDK: reward video show callbacks.
package com.hailiang.advlib.core;

public interface RewardVideoShowListener {
    void onAdShow();

    void onVideoStart();

    void onReward();

    void onVideoComplete();

    void onAdClick();

    void onAdClose();
}
