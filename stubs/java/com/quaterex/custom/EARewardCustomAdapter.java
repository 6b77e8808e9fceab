// Stand-in for the ad framework's (com.quaterex) reward video custom adapter base.
package com.quaterex.custom;

import android.app.Activity;

import com.quaterex.core.reward.EARewardVideoSetting;
import com.quaterex.utils.EAUtil;

import java.lang.ref.SoftReference;

public abstract class EARewardCustomAdapter extends EABaseCustomAdapter {
    private final EARewardVideoSetting rewardSetting;

    public EARewardCustomAdapter(SoftReference<Activity> activity, EARewardVideoSetting setting) {
        super(activity, setting);
        this.rewardSetting = setting;
    }

    public void handleVideoCached() {
        EAUtil.switchMainThread(() -> rewardSetting.adapterVideoCached(sdkSupplier));
    }

    public void handleVideoComplete() {
        EAUtil.switchMainThread(() -> rewardSetting.adapterVideoComplete(sdkSupplier));
    }

    public void handleReward() {
        EAUtil.switchMainThread(() -> rewardSetting.adapterAdReward(sdkSupplier));
    }
}
