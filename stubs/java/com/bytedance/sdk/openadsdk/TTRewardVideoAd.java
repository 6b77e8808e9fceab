// Stand-in for the CSJ (Pangle) SDK: a loaded reward video.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import stubs.AdNetworks;

public class TTRewardVideoAd {
    public final int ecpm;
    public int shows;
    private RewardAdInteractionListener listener;

    public TTRewardVideoAd(int ecpm) {
        this.ecpm = ecpm;
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onRewardVerify(boolean verify);

        void onVideoComplete();

        void onAdClose();
    }

    public int getECPM() {
        return ecpm;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener l) {
        listener = l;
    }

    /**
     * The activity is ignored and no video plays; show, a reward verified as true, complete and
     * close are posted at once, while the SDK verifies the reward only after viewing.
     */
    public void showRewardVideoAd(Activity activity) {
        shows++;
        AdNetworks.post(() -> {
            RewardAdInteractionListener l = listener;
            if (l != null) {
                l.onAdShow();
                l.onRewardVerify(true);
                l.onVideoComplete();
                l.onAdClose();
            }
        });
    }
}
