// Stand-in for the Sigmob SDK: start-up and settings.
package com.sigmob.windad;

import android.content.Context;

import stubs.AdNetworks;

public class WindAds {
    private static final WindAds SHARED = new WindAds();
    public boolean personalizedAdvertisingOn = true;
    public WindAdOptions options;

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
        this.options = options;
        return true;
    }
}
