package cj.mobile.ad;

import android.app.Activity;

import cj.mobile.cache.CacheHelper;
import cj.mobile.common.AdLoadCallback;
import cj.mobile.common.AdReporter;
import cj.mobile.common.DeviceUtils;
import cj.mobile.common.Logger;
import cj.mobile.listener.CJRewardListener;

import java.util.Map;

/**
 * The part the reward video listeners share: the load result, settled once through the loader's
 * status map (shared with its timeout), then the play events. Each listener says where its loader
 * keeps the price and the reward settings; those are read when the event comes.
 */
public abstract class RewardLoadListener {
    protected final Map<String, Boolean> loadStatus;
    protected final String platform;
    public final String posId;
    public final String reqId;
    public final AdLoadCallback callback;
    public final Activity activity;
    public final String cjPosId;
    public final CJRewardListener rewardListener;

    protected RewardLoadListener(Map<String, Boolean> loadStatus, String platform, String posId, String reqId, AdLoadCallback callback, Activity activity, String cjPosId, CJRewardListener rewardListener) {
        this.loadStatus = loadStatus;
        this.platform = platform;
        this.posId = posId;
        this.reqId = reqId;
        this.callback = callback;
        this.activity = activity;
        this.cjPosId = cjPosId;
        this.rewardListener = rewardListener;
    }

    protected abstract int price();

    /** True when the reward callback is sent on show, false when it is sent on reward. */
    protected abstract boolean serviceShow();

    protected abstract String userId();

    protected abstract String extend();

    /** Marks the load settled; false if a result or the timeout settled it already. */
    protected boolean settle() {
        if (loadStatus.get(posId)) {
            return false;
        }
        loadStatus.put(posId, true);
        return true;
    }

    /** Reports a settled successful load. */
    protected void loaded() {
        AdReporter.reportLoad(platform, price(), posId, reqId);
        if (callback != null) {
            callback.onSuccess(platform, posId, price());
        }
        if (rewardListener != null) {
            rewardListener.onLoad();
        }
    }

    public void onAdError(int code, String message) {
        if (!settle()) {
            return;
        }
        AdReporter.reportError(platform, posId, reqId, code);
        Logger.error("reward", platform + "-" + posId + "-" + code + "---" + message);
        if (callback != null) {
            callback.onError(platform, posId);
        }
    }

    public void onAdShow() {
        AdReporter.reportShow(activity, cjPosId, platform, posId, price(), userId(), reqId);
        if (rewardListener != null) {
            rewardListener.onShow();
        }
        if (serviceShow()) {
            RewardNotifier.send(activity, cjPosId, userId(), extend(), reqId, true);
        }
    }

    public void onVideoStart() {
        if (rewardListener != null) {
            rewardListener.onVideoStart();
        }
    }

    public void onReward() {
        if (!serviceShow()) {
            RewardNotifier.send(activity, cjPosId, userId(), extend(), reqId, false);
        }
        if (rewardListener != null) {
            rewardListener.onReward(CacheHelper.encode(reqId + DeviceUtils.getDeviceId()));
        }
    }

    public void onVideoComplete() {
        if (rewardListener != null) {
            rewardListener.onVideoEnd();
        }
    }

    public void onAdClick() {
        if (rewardListener != null) {
            rewardListener.onClick();
        }
    }

    public void onAdClose() {
        if (rewardListener != null) {
            rewardListener.onClose();
        }
    }
}
