// Stand-in for the Kuaishou (KS) SDK: start-up and the load manager.
package com.kwad.sdk.api;

import android.content.Context;

import stubs.AdNetworks;

public class KsAdSDK {
    public static boolean personalRecommend = true;
    public static SdkConfig config;
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static void setPersonalRecommend(boolean on) {
        personalRecommend = on;
    }

    public static String getSDKVersion() {
        return AdNetworks.VERSION;
    }

    /**
     * Always returns true, since no real start-up runs that could fail.
     */
    public static boolean init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
        KsLoadManager.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return true;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
