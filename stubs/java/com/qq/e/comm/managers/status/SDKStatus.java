// Stand-in for the GDT (Tencent) SDK: version.
package com.qq.e.comm.managers.status;

import stubs.AdNetworks;

public class SDKStatus {
    public static String getIntegrationSDKVersion() {
        return AdNetworks.VERSION;
    }
}
