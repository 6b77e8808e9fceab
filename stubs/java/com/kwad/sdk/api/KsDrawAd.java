// Stand-in for the Kuaishou (KS) SDK: a draw (full-screen feed) ad with a plain view.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import stubs.AdNetworks;

public class KsDrawAd {
    public final int ecpm;
    public int bidEcpm = -1;
    public int lowestWinEcpm = -1;
    public int exposureFailedCode = -1;
    public AdExposureFailedReason exposureFailedReason;

    public KsDrawAd(int ecpm) {
        this.ecpm = ecpm;
    }

    public int getECPM() {
        return ecpm;
    }

    public View getDrawView(Context context) {
        return AdNetworks.view(context, "ks draw");
    }

    /**
     * This only stores the values in public fields; the real SDK reports the bidding result to the
     * ad network.
     */
    public void setBidEcpm(int bidEcpm, int lowestWinEcpm) {
        this.bidEcpm = bidEcpm;
        this.lowestWinEcpm = lowestWinEcpm;
    }

    public void reportAdExposureFailed(int code, AdExposureFailedReason reason) {
        exposureFailedCode = code;
        exposureFailedReason = reason;
    }
}
