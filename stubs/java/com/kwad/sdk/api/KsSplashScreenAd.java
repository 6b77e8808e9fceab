// Stand-in for the Kuaishou (KS) SDK: a loaded splash ad with a plain view.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import stubs.AdNetworks;

public class KsSplashScreenAd {
    public final int ecpm;
    public int bidEcpm = -1;
    public int lowestWinEcpm = -1;
    public int exposureFailedCode = -1;
    public AdExposureFailedReason exposureFailedReason;

    public KsSplashScreenAd(int ecpm) {
        this.ecpm = ecpm;
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowStart();

        void onAdShowEnd();

        void onAdShowError(int code, String message);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();

        void onSkippedAd();
    }

    public int getECPM() {
        return ecpm;
    }

    /** The splash view; it then shows and ends (show start, show end). */
    public View getView(Context context, SplashScreenAdInteractionListener l) {
        View view = AdNetworks.view(context, "ks splash");
        // Show start and show end arrive together on the next post, with no countdown or skip,
        // while the real splash stays on screen for its display time first.
        AdNetworks.post(() -> {
            l.onAdShowStart();
            l.onAdShowEnd();
        });
        return view;
    }

    public void setBidEcpm(int bidEcpm, int lowestWinEcpm) {
        this.bidEcpm = bidEcpm;
        this.lowestWinEcpm = lowestWinEcpm;
    }

    public void reportAdExposureFailed(int code, AdExposureFailedReason reason) {
        exposureFailedCode = code;
        exposureFailedReason = reason;
    }
}
