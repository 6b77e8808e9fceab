package cj.mobile.ad;

import android.app.Activity;

import cj.mobile.common.AdLoadCallback;
import cj.mobile.listener.CJRewardListener;

import com.wxcjym.YmRewardAd;
import com.wxcjym.YmRewardAdListener;

/**
 * ym reward video: the load result, settled once through the loader's loadedStatus (shared with
 * its timeout), then the play events. At show the loader holds serviceShow (send on show),
 * userId and extend.
 */
public class YmLoadListener extends RewardLoadListener implements YmRewardAdListener {
    public final YmRewardAdLoader loader;

    public YmLoadListener(YmRewardAdLoader loader, String posId, String reqId, AdLoadCallback callback, Activity activity, String cjPosId, CJRewardListener rewardListener) {
        super(loader.loadedStatus, "ym", posId, reqId, callback, activity, cjPosId, rewardListener);
        this.loader = loader;
    }

    @Override
    public void onAdLoaded(YmRewardAd ad) {
        if (!settle()) {
            return;
        }
        loader.rewardAd = ad;
        loaded();
    }

    @Override
    protected int price() {
        return loader.price;
    }

    @Override
    protected boolean serviceShow() {
        return loader.serviceShow;
    }

    @Override
    protected String userId() {
        return loader.userId;
    }

    @Override
    protected String extend() {
        return loader.extend;
    }
}
