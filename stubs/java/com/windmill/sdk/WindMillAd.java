// Stand-in for the Windmill (ToBid) SDK: start-up.
package com.windmill.sdk;

import android.content.Context;

import stubs.AdNetworks;

public class WindMillAd {
    private static final WindMillAd SHARED = new WindMillAd();
    public String appId;

    public static WindMillAd sharedAds() {
        return SHARED;
    }

    public static String getVersion() {
        return AdNetworks.VERSION;
    }

    /**
     * Only the id is kept and no start-up work is done, unlike the SDK.
     */
    public void startWithAppId(Context context, String appId) {
        this.appId = appId;
    }
}
