// Stand-in for the Jajepay (jj) SDK: start-up, version and incentive ad requests.
package com.jajepay.views;

import android.content.Context;

import com.jajepay.open.IncentiveAd;
import com.jajepay.open.IncentiveAdListener;

import stubs.AdNetworks;

public class JjSdk {
    public static String appId;

    /**
     * Only stores appId; ignores the context, unlike the real start-up.
     */
    public static void init(Context context, String appId) {
        JjSdk.appId = appId;
    }

    public static String getJjSdkVer() {
        return AdNetworks.VERSION;
    }

    public static void requestIncentiveAd(String posId, IncentiveAdListener l) {
        AdNetworks.load(posId, ecpm -> l.onAdLoaded(new IncentiveAd(posId, ecpm, l)), l::onAdError);
    }
}
