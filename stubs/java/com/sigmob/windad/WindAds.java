// Stand-in for the Sigmob SDK: start-up and settings.
package com.sigmob.windad;

import android.content.Context;

import stubs.AdNetworks;

public class WindAds {
    private static final WindAds SHARED = new WindAds();
    public boolean personalizedAdvertisingOn = true;
    /** The options in force; cj.mobile's SigAdLoader.applyAdOptions() sets this field by reflection under the name "c", so the name stays. */
    private WindAdOptions c;

    public static WindAds sharedAds() {
        return SHARED;
    }

    public static String getVersion() {
        return AdNetworks.VERSION;
    }

    public void setPersonalizedAdvertisingOn(boolean on) {
        personalizedAdvertisingOn = on;
    }

    public boolean startWithOptions(Context context, WindAdOptions options) {
        c = options;
        return true;
    }
}
