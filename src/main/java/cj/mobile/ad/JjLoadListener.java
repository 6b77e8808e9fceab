package cj.mobile.ad;

import android.app.Activity;

import cj.mobile.cache.CacheHelper;
import cj.mobile.common.AdLoadCallback;
import cj.mobile.common.AdReporter;
import cj.mobile.common.DeviceUtils;
import cj.mobile.common.Logger;
import cj.mobile.listener.CJRewardListener;

import com.jajepay.open.IncentiveAd;
import com.jajepay.open.IncentiveAdListener;

/**
 * jj (incentive) reward video: the load result, settled once through the loader's loadedStatus
 * (shared with its timeout), then the play events. At show the loader holds bidding (send on
 * show), placementId (the user id) and adId (extend).
 */
public class JjLoadListener implements IncentiveAdListener {
    public final IncentiveAdLoader loader;
    public final String posId;
    public final String reqId;
    public final AdLoadCallback callback;
    public final Activity activity;
    public final String cjPosId;
    public final CJRewardListener rewardListener;

    public JjLoadListener(IncentiveAdLoader loader, String posId, String reqId, AdLoadCallback callback, Activity activity, String cjPosId, CJRewardListener rewardListener) {
        this.loader = loader;
        this.posId = posId;
        this.reqId = reqId;
        this.callback = callback;
        this.activity = activity;
        this.cjPosId = cjPosId;
        this.rewardListener = rewardListener;
    }

    @Override
    public void onAdLoaded(IncentiveAd ad) {
        if (loader.loadedStatus.get(posId)) {
            return;
        }
        loader.loadedStatus.put(posId, true);
        loader.incentiveAd = ad;
        AdReporter.reportLoad(loader.platformTag, loader.price, posId, reqId);
        if (callback != null) {
            callback.onSuccess(loader.platformTag, posId, loader.price);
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
        AdReporter.reportError(loader.platformTag, posId, reqId, code);
        Logger.error("reward", loader.platformTag + "-" + posId + "-" + code + "---" + message);
        if (callback != null) {
            callback.onError(loader.platformTag, posId);
        }
    }

    @Override
    public void onAdShow() {
        AdReporter.reportShow(activity, cjPosId, loader.platformTag, posId, loader.price, loader.placementId, reqId);
        if (rewardListener != null) {
            rewardListener.onShow();
        }
        if (loader.bidding) {
            RewardNotifier.send(activity, cjPosId, loader.placementId, loader.adId, reqId, true);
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
        if (!loader.bidding) {
            RewardNotifier.send(activity, cjPosId, loader.placementId, loader.adId, reqId, false);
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
