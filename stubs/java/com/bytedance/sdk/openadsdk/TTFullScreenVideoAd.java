// Stand-in for the CSJ (Pangle) SDK: a loaded full-screen video.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import stubs.AdNetworks;

public class TTFullScreenVideoAd {
    public final int ecpm;
    public int shows;
    private FullScreenVideoAdInteractionListener listener;

    public TTFullScreenVideoAd(int ecpm) {
        this.ecpm = ecpm;
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public int getECPM() {
        return ecpm;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener l) {
        listener = l;
    }

    /**
     * Nothing is displayed here: the activity is ignored, and show, video complete and close are
     * posted straight away, where the SDK plays a real video first.
     */
    public void showFullScreenVideoAd(Activity activity) {
        shows++;
        AdNetworks.post(() -> {
            FullScreenVideoAdInteractionListener l = listener;
            if (l != null) {
                l.onAdShow();
                l.onVideoComplete();
                l.onAdClose();
            }
        });
    }
}
