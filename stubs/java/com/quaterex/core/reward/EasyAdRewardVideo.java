// Stand-in for the ad framework's (com.quaterex) reward video ad spot.
package com.quaterex.core.reward;

import android.app.Activity;

import com.quaterex.core.EasyAdBaseAdspot;
import com.quaterex.itf.EARewardVideoListener;
import com.quaterex.model.SdkSupplier;

public class EasyAdRewardVideo extends EasyAdBaseAdspot implements EARewardVideoSetting {
    private final EARewardVideoListener listener;

    public EasyAdRewardVideo(Activity activity, EARewardVideoListener listener) {
        super(activity, null, listener);
        this.listener = listener;
    }

    @Override
    protected String adapterKind() {
        return "RewardVideo";
    }

    @Override
    public void adapterVideoCached(SdkSupplier supplier) {
        if (listener != null) {
            listener.onVideoCached();
        }
    }

    @Override
    public void adapterVideoComplete(SdkSupplier supplier) {
        if (listener != null) {
            listener.onVideoComplete();
        }
    }

    @Override
    public void adapterAdReward(SdkSupplier supplier) {
        if (listener != null) {
            listener.onVideoReward();
        }
    }
}
