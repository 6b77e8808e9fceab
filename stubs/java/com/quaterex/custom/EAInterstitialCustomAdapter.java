// Stand-in for the ad framework's (com.quaterex) interstitial custom adapter base.
package com.quaterex.custom;

import android.app.Activity;

import com.quaterex.core.inter.EAInterstitialSetting;

import java.lang.ref.SoftReference;

public abstract class EAInterstitialCustomAdapter extends EABaseCustomAdapter {
    public EAInterstitialCustomAdapter(SoftReference<Activity> activity, EAInterstitialSetting setting) {
        super(activity, setting);
    }
}
