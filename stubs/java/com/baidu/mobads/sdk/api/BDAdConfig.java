// Stand-in for the Baidu mobads SDK: start-up (also the class whose presence the project probes).
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class BDAdConfig {
    public static String appId;

    public static void init(Context context, String appId) {
        BDAdConfig.appId = appId;
    }
}
