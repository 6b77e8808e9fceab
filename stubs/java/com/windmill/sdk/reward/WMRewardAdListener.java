// Stand-in for the Windmill (ToBid) SDK: reward video callbacks.
package com.windmill.sdk.reward;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

public interface WMRewardAdListener {
    void onVideoAdLoadError(WindMillError error, String placementId);

    void onVideoAdLoadSuccess(String placementId);

    void onVideoAdPlayStart(AdInfo info);

    void onVideoAdPlayError(WindMillError error, String placementId);

    void onVideoRewarded(AdInfo info, WMRewardInfo rewardInfo);

    void onVideoAdClicked(AdInfo info);

    void onVideoAdPlayEnd(AdInfo info);

    void onVideoAdClosed(AdInfo info);
}
