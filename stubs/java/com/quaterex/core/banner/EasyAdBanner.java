// Stand-in for the ad framework's (com.quaterex) banner ad spot.
package com.quaterex.core.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.quaterex.core.EasyAdBaseAdspot;
import com.quaterex.itf.EABaseListener;

public class EasyAdBanner extends EasyAdBaseAdspot implements EABannerSetting {
    public EasyAdBanner(Activity activity, ViewGroup container, EABaseListener listener) {
        super(activity, container, listener);
    }

    @Override
    protected String adapterKind() {
        return "Banner";
    }
}
