// Stand-in for the CSJ (Pangle) SDK: the ad manager returned by TTAdSdk.getAdManager().
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import stubs.AdNetworks;

public class TTAdManager {
    public String getSDKVersion() {
        return AdNetworks.VERSION;
    }

    public TTAdNative createAdNative(Context ctx) {
        return new TTAdNative(ctx);
    }
}
