// Stand-in for the Kuaishou (KS) SDK: a loaded reward video.
package com.kwad.sdk.api;

import android.app.Activity;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import stubs.AdNetworks;

public class KsRewardVideoAd {
    public final int ecpm;
    public int shows;
    public int bidEcpm = -1;
    public int lowestWinEcpm = -1;
    public int exposureFailedCode = -1;
    public AdExposureFailedReason exposureFailedReason;
    public KsVideoPlayConfig playConfig;
    private RewardAdInteractionListener listener;

    public KsRewardVideoAd(int ecpm) {
        this.ecpm = ecpm;
    }

    public interface RewardAdInteractionListener {
        void onPageDismiss();

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);

        void onVideoSkipToEnd(long playDuration);

        void onRewardVerify();

        void onExtraRewardVerify(int extraRewardType);

        void onRewardStepVerify(int taskType, int currentTaskStatus);

        void onAdClicked();
    }

    public int getECPM() {
        return ecpm;
    }

    public void setBidEcpm(int bidEcpm, int lowestWinEcpm) {
        this.bidEcpm = bidEcpm;
        this.lowestWinEcpm = lowestWinEcpm;
    }

    public void reportAdExposureFailed(int code, AdExposureFailedReason reason) {
        exposureFailedCode = code;
        exposureFailedReason = reason;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener l) {
        listener = l;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        shows++;
        playConfig = config;
        // No activity opens and no video plays: start, reward, end and dismiss fire back to back
        // on the next post, so the reward is granted without any viewing, unlike the real SDK.
        AdNetworks.post(() -> {
            RewardAdInteractionListener l = listener;
            if (l != null) {
                l.onVideoPlayStart();
                l.onRewardVerify();
                l.onVideoPlayEnd();
                l.onPageDismiss();
            }
        });
    }
}
