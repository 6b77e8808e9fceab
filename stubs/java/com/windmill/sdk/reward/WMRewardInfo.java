// Stand-in for the Windmill (ToBid) SDK: the reward granted.
package com.windmill.sdk.reward;

public class WMRewardInfo {
    public boolean isReward() {
        return true;
    }
}
