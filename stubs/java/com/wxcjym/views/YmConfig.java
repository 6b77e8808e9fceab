// Stand-in for the wxcjym (ym) SDK: start-up, version and the load manager.
package com.wxcjym.views;

import android.content.Context;

import stubs.AdNetworks;

public class YmConfig {
    private static final YmLoadManager LOAD_MANAGER = new YmLoadManager();
    public static String appId;

    public static void init(Context context, String appId) {
        YmConfig.appId = appId;
    }

    public static String getSDKVersion() {
        return AdNetworks.VERSION;
    }

    public static YmLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
