// Stand-in for the GDT (Tencent) SDK: start-up (also the class whose presence the project probes).
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    public static String appId;

    public static void init(Context context, String appId) {
        GDTAdSdk.appId = appId;
    }
}
