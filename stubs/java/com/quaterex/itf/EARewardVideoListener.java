// Stand-in for the ad framework's (com.quaterex) reward video spot listener.
package com.quaterex.itf;

public interface EARewardVideoListener extends EABaseListener {
    default void onVideoCached() {
    }

    default void onVideoComplete() {
    }

    default void onVideoReward() {
    }
}
