/*
 * Forwards one qm reward video's play events to the CJ reward listener and reports the show. Every
 * value is read from the loader at event time rather than held as a copy. The reward callback to
 * the server goes out once: on show, a second later, when serviceShow is set, and otherwise on
 * reward.
 */
package cj.mobile.ad;

import android.app.Activity;

import cj.mobile.cache.CacheHelper;
import cj.mobile.common.AdReporter;
import cj.mobile.common.DeviceUtils;

import com.hailiang.advlib.core.RewardVideoShowListener;

/**
 * qm reward video play events. Everything comes from the loader: posId, reqId, bidFloor (price),
 * cjPosId, and at show serviceShow (send on show), userId and extend.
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
        // The loader's bidFloor is reported as the show price.
        AdReporter.reportShow(activity, loader.cjPosId, "qm", loader.posId, loader.bidFloor, loader.userId, loader.reqId);
        if (loader.rewardListener != null) {
            loader.rewardListener.onShow();
        }
        if (loader.serviceShow) {
            RewardNotifier.send(activity, loader.cjPosId, loader.userId, loader.extend, loader.reqId, true);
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
        // With serviceShow off, the callback is sent here at once; RewardNotifier skips it when
        // userId is null or empty.
        if (!loader.serviceShow) {
            RewardNotifier.send(activity, loader.cjPosId, loader.userId, loader.extend, loader.reqId, false);
        }
        if (loader.rewardListener != null) {
            // The token is the encoded reqId plus device id; before the device id is made, that
            // part is empty.
            loader.rewardListener.onReward(CacheHelper.encode(loader.reqId + DeviceUtils.getDeviceId()));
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
