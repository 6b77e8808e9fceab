// Stand-in for the Windmill (ToBid) SDK: a reward video loaded from the shared fill table.
package com.windmill.sdk.reward;

import android.app.Activity;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import java.util.HashMap;

import stubs.AdNetworks;

public class WMRewardAd {
    public final WMRewardAdRequest request;
    public Integer ecpm;
    public int shows;
    public boolean destroyed;
    public HashMap<String, String> showOptions;
    private WMRewardAdListener listener;

    public WMRewardAd(Activity activity, WMRewardAdRequest request) {
        this.request = request;
    }

    public void setRewardedAdListener(WMRewardAdListener l) {
        listener = l;
    }

    public void loadAd() {
        String id = request.placementId;
        AdNetworks.load(id, value -> {
            ecpm = value;
            listener.onVideoAdLoadSuccess(id);
        }, (code, message) -> listener.onVideoAdLoadError(new WindMillError(code, message), id));
    }

    public boolean isReady() {
        return ecpm != null && !destroyed;
    }

    public AdInfo getAdInfo() {
        return ecpm == null ? null : new AdInfo(ecpm, request.placementId);
    }

    public void show(Activity activity, HashMap<String, String> options) {
        shows++;
        showOptions = options;
        AdInfo info = new AdInfo(ecpm == null ? 0 : ecpm, request.placementId);
        // Nothing is displayed: start, reward, end and close fire together in one main-looper
        // post, unlike the SDK, where they follow playback and the user's close.
        AdNetworks.post(() -> {
            listener.onVideoAdPlayStart(info);
            listener.onVideoRewarded(info, new WMRewardInfo());
            listener.onVideoAdPlayEnd(info);
            listener.onVideoAdClosed(info);
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
