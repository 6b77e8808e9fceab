// Stand-in for the ad framework's (com.quaterex) interstitial ad spot.
package com.quaterex.core.inter;

import android.app.Activity;

import com.quaterex.core.EasyAdBaseAdspot;
import com.quaterex.itf.EABaseListener;

public class EasyAdInterstitial extends EasyAdBaseAdspot implements EAInterstitialSetting {
    public EasyAdInterstitial(Activity activity, EABaseListener listener) {
        super(activity, null, listener);
    }

    @Override
    protected String adapterKind() {
        return "Interstitial";
    }
}
