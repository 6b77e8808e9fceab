// Stand-in for the Octopus (zy) SDK: start-up.
package com.octopus.group;

import android.content.Context;

import stubs.AdNetworks;

public class OctopusGroup {
    public static String appId;

    public static void init(Context context, String appId) {
        OctopusGroup.appId = appId;
    }

    public static String getSdkVersion() {
        return AdNetworks.VERSION;
    }
}
