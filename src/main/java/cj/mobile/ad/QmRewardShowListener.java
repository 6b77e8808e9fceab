package cj.mobile.ad;

import android.app.Activity;

import cj.mobile.cache.CacheHelper;
import cj.mobile.common.AdReporter;
import cj.mobile.common.DeviceUtils;

import com.hailiang.advlib.core.RewardVideoShowListener;

/**
 * qm reward video play events. Everything comes from the loader: slotId, adTag (reqId), bidFloor
 * (price), cjPosId, and at show isBidding (send on show), adSource (user id) and adUnitId (extend).
 */
public class QmRewardShowListener implements RewardVideoShowListener {
    public final HailiangBiddingAdLoader loader;
    public final Activity activity;

    public QmRewardShowListener(HailiangBiddingAdLoader loader, Activity activity) {
        this.loader = loader;
        this.activity = activity;
    }

    @Override
    public void onAdShow() {
        AdReporter.reportShow(activity, loader.cjPosId, "qm", loader.slotId, loader.bidFloor, loader.adSource, loader.adTag);
        if (loader.rewardListener != null) {
            loader.rewardListener.onShow();
        }
        if (loader.isBidding) {
            RewardNotifier.send(activity, loader.cjPosId, loader.adSource, loader.adUnitId, loader.adTag, true);
        }
    }

    @Override
    public void onVideoStart() {
        if (loader.rewardListener != null) {
            loader.rewardListener.onVideoStart();
        }
    }

    @Override
    public void onReward() {
        if (!loader.isBidding) {
            RewardNotifier.send(activity, loader.cjPosId, loader.adSource, loader.adUnitId, loader.adTag, false);
        }
        if (loader.rewardListener != null) {
            loader.rewardListener.onReward(CacheHelper.encode(loader.adTag + DeviceUtils.getDeviceId()));
        }
    }

    @Override
    public void onVideoComplete() {
        if (loader.rewardListener != null) {
            loader.rewardListener.onVideoEnd();
        }
    }

    @Override
    public void onAdClick() {
        if (loader.rewardListener != null) {
            loader.rewardListener.onClick();
        }
    }

    @Override
    public void onAdClose() {
        if (loader.rewardListener != null) {
            loader.rewardListener.onClose();
        }
    }
}
