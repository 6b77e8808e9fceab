// Stand-in for the ad framework's (com.quaterex) reward video setting.
package com.quaterex.core.reward;

import com.quaterex.core.EABaseSetting;
import com.quaterex.model.SdkSupplier;

public interface EARewardVideoSetting extends EABaseSetting {
    void adapterVideoCached(SdkSupplier supplier);

    void adapterVideoComplete(SdkSupplier supplier);

    void adapterAdReward(SdkSupplier supplier);
}
