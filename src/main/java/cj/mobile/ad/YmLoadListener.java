package cj.mobile.ad;

import android.app.Activity;

import cj.mobile.cache.CacheHelper;
import cj.mobile.common.AdLoadCallback;
import cj.mobile.common.AdReporter;
import cj.mobile.common.DeviceUtils;
import cj.mobile.common.Logger;
import cj.mobile.listener.CJRewardListener;

import com.wxcjym.YmRewardAd;
import com.wxcjym.YmRewardAdListener;

/**
 * ym reward video: the load result, settled once through the loader's loadedStatus (shared with
 * its timeout), then the play events. At show the loader holds biddingEnabled (send on show),
 * slotId (the user id) and placementId (extend).
 */
public class YmLoadListener implements YmRewardAdListener {
    public final YmRewardAdLoader loader;
    public final String posId;
    public final String reqId;
    public final AdLoadCallback callback;
    public final Activity activity;
    public final String cjPosId;
    public final CJRewardListener rewardListener;

    public YmLoadListener(YmRewardAdLoader loader, String posId, String reqId, AdLoadCallback callback, Activity activity, String cjPosId, CJRewardListener rewardListener) {
        this.loader = loader;
        this.posId = posId;
        this.reqId = reqId;
        this.callback = callback;
        this.activity = activity;
        this.cjPosId = cjPosId;
        this.rewardListener = rewardListener;
    }

    @Override
    public void onAdLoaded(YmRewardAd ad) {
        if (loader.loadedStatus.get(posId)) {
            return;
        }
        loader.loadedStatus.put(posId, true);
        loader.rewardAd = ad;
        AdReporter.reportLoad("ym", loader.price, posId, reqId);
        if (callback != null) {
            callback.onSuccess("ym", posId, loader.price);
        }
        if (rewardListener != null) {
            rewardListener.onLoad();
        }
    }

    @Override
    public void onAdError(int code, String message) {
        if (loader.loadedStatus.get(posId)) {
            return;
        }
        loader.loadedStatus.put(posId, true);
        AdReporter.reportError("ym", posId, reqId, code);
        Logger.error("reward", "ym-" + posId + "-" + code + "---" + message);
        if (callback != null) {
            callback.onError("ym", posId);
        }
    }

    @Override
    public void onAdShow() {
        AdReporter.reportShow(activity, cjPosId, "ym", posId, loader.price, loader.slotId, reqId);
        if (rewardListener != null) {
            rewardListener.onShow();
        }
        if (loader.biddingEnabled) {
            RewardNotifier.send(activity, cjPosId, loader.slotId, loader.placementId, reqId, true);
        }
    }

    @Override
    public void onVideoStart() {
        if (rewardListener != null) {
            rewardListener.onVideoStart();
        }
    }

    @Override
    public void onReward() {
        if (!loader.biddingEnabled) {
            RewardNotifier.send(activity, cjPosId, loader.slotId, loader.placementId, reqId, false);
        }
        if (rewardListener != null) {
            rewardListener.onReward(CacheHelper.encode(reqId + DeviceUtils.getDeviceId()));
        }
    }

    @Override
    public void onVideoComplete() {
        if (rewardListener != null) {
            rewardListener.onVideoEnd();
        }
    }

    @Override
    public void onAdClick() {
        if (rewardListener != null) {
            rewardListener.onClick();
        }
    }

    @Override
    public void onAdClose() {
        if (rewardListener != null) {
            rewardListener.onClose();
        }
    }
}
