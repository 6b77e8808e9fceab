// Stand-in for the ad framework's (com.quaterex) setting: how a supplier adapter reports to its ad spot.
package com.quaterex.core;

import android.view.ViewGroup;

import com.quaterex.model.EasyAdError;
import com.quaterex.model.SdkSupplier;

public interface EABaseSetting {
    void adapterDidSucceed(SdkSupplier supplier);

    void adapterDidFailed(EasyAdError error, SdkSupplier supplier);

    void adapterDidExposure(SdkSupplier supplier);

    void adapterDidClicked(SdkSupplier supplier);

    void adapterDidClosed(SdkSupplier supplier);

    /** The view group the ad's view goes into, or null for a spot that shows full screen. */
    ViewGroup getAdContainer();
}
