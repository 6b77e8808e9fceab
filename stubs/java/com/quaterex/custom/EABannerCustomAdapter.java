// Stand-in for the ad framework's (com.quaterex) banner custom adapter base.
package com.quaterex.custom;

import android.app.Activity;

import com.quaterex.core.banner.EABannerSetting;

import java.lang.ref.SoftReference;

public abstract class EABannerCustomAdapter extends EABaseCustomAdapter {
    public EABannerCustomAdapter(SoftReference<Activity> activity, EABannerSetting setting) {
        super(activity, setting);
    }
}
