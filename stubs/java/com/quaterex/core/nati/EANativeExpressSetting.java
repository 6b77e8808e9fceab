// Stand-in for the ad framework's (com.quaterex) native express setting.
package com.quaterex.core.nati;

import com.quaterex.core.EABaseSetting;
import com.quaterex.model.SdkSupplier;

public interface EANativeExpressSetting extends EABaseSetting {
    /** Wanted width in dp, 0 = not set. */
    int getExpressViewWidth();

    /** Wanted height in dp, 0 = auto. */
    int getExpressViewHeight();

    void adapterRenderSuccess(SdkSupplier supplier);

    void adapterRenderFailed(SdkSupplier supplier);
}
