/*
 * Reports one house ad's load result and forwards its play events to the CJ reward listener.
 * onLoad publishes the instance in current, which the video activity reads when it starts, so a
 * show must follow the load of the same ad. A later load replaces it.
 */
package cj.mobile.ad;

import android.app.Activity;
import android.content.Context;

import cj.mobile.cache.CacheHelper;
import cj.mobile.common.AdLoadCallback;
import cj.mobile.common.AdReporter;
import cj.mobile.common.DeviceUtils;
import cj.mobile.common.Logger;
import cj.mobile.listener.CJRewardListener;

/**
 * House ad ("sup"): the load result from SupplyAd, then the play events from SupplyVideoActivity,
 * which finds the listener of the last loaded house ad in {@link #current}.
 */
public class SupplyLoadListener {
    public static SupplyLoadListener current;
    public final SupplyHolder holder;
    public final Activity activity;
    public final String cjPosId;
    public final String reqId;
    public final CJRewardListener rewardListener;
    public final AdLoadCallback callback;

    public SupplyLoadListener(SupplyHolder holder, Activity activity, String cjPosId, String reqId, CJRewardListener rewardListener, AdLoadCallback callback) {
        this.holder = holder;
        this.activity = activity;
        this.cjPosId = cjPosId;
        this.reqId = reqId;
        this.rewardListener = rewardListener;
        this.callback = callback;
    }

    public void onLoad() {
        current = this;
        // House ads carry no price or network position id, so price 0 and an empty posId are
        // reported and passed on.
        AdReporter.reportLoad("sup", 0, "", reqId);
        if (callback != null) {
            callback.onSuccess("sup", "", 0);
        }
        if (rewardListener != null) {
            rewardListener.onLoad();
        }
    }

    /**
     * The reward listener is not told of a failed load; only the report, the log and the load
     * callback are.
     */
    public void onError(String message) {
        AdReporter.reportError("sup", "", reqId, message);
        Logger.error("reward", "sup---" + message);
        if (callback != null) {
            callback.onError("sup", "");
        }
    }

    public void onShow(Context context) {
        // Both events fire together because the activity starts the video as soon as it shows.
        if (rewardListener != null) {
            rewardListener.onShow();
            rewardListener.onVideoStart();
        }
        // With serviceShow set, the callback goes from a new thread one second after the show, and
        // onReward then sends nothing.
        if (holder.serviceShow) {
            RewardNotifier.send(context, cjPosId, holder.userId, holder.extend, reqId, true);
        }
    }

    public void onReward(Context context) {
        if (!holder.serviceShow) {
            RewardNotifier.send(context, cjPosId, holder.userId, holder.extend, reqId, false);
        }
        if (rewardListener != null) {
            rewardListener.onReward(CacheHelper.encode(reqId + DeviceUtils.getDeviceId()));
        }
    }

    public void onVideoEnd() {
        if (rewardListener != null) {
            rewardListener.onVideoEnd();
        }
    }

    public void onClick() {
        if (rewardListener != null) {
            rewardListener.onClick();
        }
    }

    public void onClose() {
        if (rewardListener != null) {
            rewardListener.onClose();
        }
    }
}
