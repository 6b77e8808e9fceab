// Stand-in for the CSJ (Pangle) SDK: start-up and the ad manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import stubs.AdNetworks;

public class TTAdSdk {
    public static String appId;
    private static final TTAdManager MANAGER = new TTAdManager();

    public interface InitCallback {
        void success();

        void fail(int code, String message);
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    /**
     * Always posts success and never calls fail, while the real SDK can report a failed start.
     */
    public static void init(Context context, String appId, InitCallback callback) {
        TTAdSdk.appId = appId;
        if (callback != null) {
            AdNetworks.post(callback::success);
        }
    }

    public static boolean isInitSuccess() {
        return appId != null;
    }
}
