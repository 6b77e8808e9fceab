package cj.mobile.ad;

import android.app.Activity;

import cj.mobile.common.AdLoadCallback;
import cj.mobile.listener.CJRewardListener;

import com.wxcjym.YmRewardAd;
import com.wxcjym.YmRewardAdListener;

/**
 * ym reward video: the load result, settled once through the loader's loadedStatus (shared with
 * its timeout), then the play events. At show the loader holds biddingEnabled (send on show),
 * slotId (the user id) and placementId (extend).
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
    protected boolean sendOnShow() {
        return loader.biddingEnabled;
    }

    @Override
    protected String userId() {
        return loader.slotId;
    }

    @Override
    protected String extend() {
        return loader.placementId;
    }
}
