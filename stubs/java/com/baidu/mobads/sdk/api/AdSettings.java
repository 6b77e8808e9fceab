// Stand-in for the Baidu mobads SDK: version.
package com.baidu.mobads.sdk.api;

import stubs.AdNetworks;

public class AdSettings {
    public static String getSDKVersion() {
        return AdNetworks.VERSION;
    }
}
