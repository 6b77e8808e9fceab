// Stand-in for the ad framework's (com.quaterex) native express custom adapter base.
package com.quaterex.custom;

import android.app.Activity;
import android.view.View;

import com.quaterex.core.nati.EANativeExpressSetting;

import java.lang.ref.SoftReference;

public abstract class EANativeExpressCustomAdapter extends EABaseCustomAdapter {
    public EANativeExpressCustomAdapter(SoftReference<Activity> activity, EANativeExpressSetting setting) {
        super(activity, setting);
    }

    /** Registers the rendered view as this ad's view: shown in the container unless it already is. */
    protected void setNEView(View view) {
        if (view != null && !isInADView(view)) {
            addADView(view);
        }
    }
}
