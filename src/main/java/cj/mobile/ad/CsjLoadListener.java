package cj.mobile.ad;

import android.app.Activity;

import cj.mobile.cache.CacheHelper;
import cj.mobile.common.AdLoadCallback;
import cj.mobile.common.AdReporter;
import cj.mobile.common.DeviceUtils;
import cj.mobile.common.Logger;
import cj.mobile.listener.CJRewardListener;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * csj reward video: the load result (settled once through the adapter's loadStatusMap, shared with
 * its timeout) and then the ad's play events.
 */
public class CsjLoadListener implements TTAdNative.RewardVideoAdListener, TTRewardVideoAd.RewardAdInteractionListener {
    public final CsjAdapter adapter;
    public final String posId;
    public final String reqId;
    public final AdLoadCallback callback;
    public final Activity activity;
    public final String cjPosId;
    public final CJRewardListener rewardListener;

    public CsjLoadListener(CsjAdapter adapter, String posId, String reqId, AdLoadCallback callback, Activity activity, String cjPosId, CJRewardListener rewardListener) {
        this.adapter = adapter;
        this.posId = posId;
        this.reqId = reqId;
        this.callback = callback;
        this.activity = activity;
        this.cjPosId = cjPosId;
        this.rewardListener = rewardListener;
    }

    @Override
    public void onError(int code, String message) {
        if (adapter.loadStatusMap.get(posId)) {
            return;
        }
        adapter.loadStatusMap.put(posId, true);
        AdReporter.reportError("csj", posId, reqId, code);
        Logger.error("reward", "csj-" + posId + "-" + code + "---" + message);
        if (callback != null) {
            callback.onError("csj", posId);
        }
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        if (adapter.loadStatusMap.get(posId)) {
            return;
        }
        adapter.loadStatusMap.put(posId, true);
        adapter.rewardVideoAd = ad;
        ad.setRewardAdInteractionListener(this);
        AdReporter.reportLoad("csj", adapter.price, posId, reqId);
        if (callback != null) {
            callback.onSuccess("csj", posId, adapter.price);
        }
        if (rewardListener != null) {
            rewardListener.onLoad();
        }
    }

    @Override
    public void onAdShow() {
        AdReporter.reportShow(activity, cjPosId, "csj", posId, adapter.price, adapter.userId, reqId);
        if (rewardListener != null) {
            rewardListener.onShow();
            rewardListener.onVideoStart();
        }
        if (adapter.serviceShow) {
            RewardNotifier.send(activity, cjPosId, adapter.userId, adapter.extend, reqId, true);
        }
    }

    @Override
    public void onAdVideoBarClick() {
        if (rewardListener != null) {
            rewardListener.onClick();
        }
    }

    @Override
    public void onRewardVerify(boolean verify) {
        if (!adapter.serviceShow) {
            RewardNotifier.send(activity, cjPosId, adapter.userId, adapter.extend, reqId, false);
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
    public void onAdClose() {
        if (rewardListener != null) {
            rewardListener.onClose();
        }
    }
}
