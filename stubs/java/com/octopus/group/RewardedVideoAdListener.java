// Stand-in for the Octopus (zy) SDK: reward video callbacks.
package com.octopus.group;

public interface RewardedVideoAdListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdShown();

    void onRewarded();

    void onRewardedVideoClick();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdFailedToLoad(int code);
}
