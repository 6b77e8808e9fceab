// Stand-in for the Hailiang (qm) SDK: the ad manager.
package com.hailiang.advlib.api;

import android.content.Context;

import com.hailiang.advlib.core.IMultiAdObject;
import com.hailiang.advlib.core.IMultiAdRequest;

import stubs.AdNetworks;

public class AiClkAdManager {
    private static final AiClkAdManager INSTANCE = new AiClkAdManager();
    public boolean personalRecommend = true;
    public String appId;

    public static AiClkAdManager getInstance() {
        return INSTANCE;
    }

    public static String getSdkVersion() {
        return AdNetworks.VERSION;
    }

    public void setPersonalRecommend(boolean on) {
        personalRecommend = on;
    }

    public void init(Context context, String appId) {
        this.appId = appId;
    }

    public IMultiAdRequest createAdRequest() {
        // Only stores appId; the context is ignored and none of the real SDK's start-up runs.
        return param -> AdNetworks.load(param.getAdslotID(),
                ecpm -> param.getAdLoadListener().onADLoaded(new IMultiAdObject(ecpm)),
                (code, message) -> param.getAdLoadListener().onAdFailed(message));
    }
}
