// Stand-in for the Sigmob SDK: the reward granted.
package com.sigmob.windad.rewardVideo;

public class WindRewardInfo {
    public boolean isReward() {
        return true;
    }
}
