/*
 * Handles reward video events for the ad built in GdtAdHolder.loadRewardAd. onADLoad and onError
 * settle the load once through holder.loadedMap, racing the holder's timeout, and pass the result
 * to the AdLoadCallback. A bidding load below holder.price fails; otherwise the price becomes the
 * eCPM. Show, click, video end and close go to the CJRewardListener. holder.serviceShow decides
 * which of two places sends the server reward callback, so it is sent at most once, and every
 * onReward hands the listener a token.
 */
package cj.mobile.ad;

import android.app.Activity;

import cj.mobile.listener.CJRewardListener;
import cj.mobile.cache.CacheHelper;
import cj.mobile.common.AdLoadCallback;
import cj.mobile.common.AdReporter;
import cj.mobile.common.DeviceUtils;
import cj.mobile.common.Logger;
import cj.mobile.util.StringUtil;

import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class GdtRewardListener implements RewardVideoADListener {
    public final GdtAdHolder holder;
    public final String posId;
    public final String reqId;
    public final AdLoadCallback callback;
    public final CJRewardListener rewardListener;
    public final Activity activity;
    public final String cjPosId;

    @Override
    public void onADLoad() {
        // Returns if the timeout or onError settled this posId first.
        if (holder.loadedMap.get(posId)) {
            return;
        }
        holder.loadedMap.put(posId, true);
        if (holder.biddingEnabled) {
            // For example, floor 100 and eCPM 80 fail the load, while eCPM 130 sets holder.price
            // to 130, which reportWin later sends.
            if (holder.rewardAd.getECPM() < holder.price) {
                AdReporter.reportError("gdt", posId, reqId, "bidding-eCpm<后台设定");
                StringUtil.appendAndLog(new StringBuilder("gdt-"), posId, "-bidding-eCpm<后台设定", "reward");
                if (callback != null) {
                    callback.onError("gdt", posId);
                }
                return;
            }
            holder.price = holder.rewardAd.getECPM();
        }
        AdReporter.reportLoad("gdt", holder.price, posId, reqId);
        if (callback != null) {
            callback.onSuccess("gdt", posId, holder.price);
        }
        // Reached only on success, because the eCPM failure path returns before this point.
        if (rewardListener != null) {
            rewardListener.onLoad();
        }
    }

    @Override
    public void onVideoCached() {
    }

    @Override
    public void onADShow() {
        AdReporter.reportShow(activity, cjPosId, "gdt", posId, holder.price, holder.userId, reqId);
        if (rewardListener != null) {
            rewardListener.onShow();
            rewardListener.onVideoStart();
        }
        // serviceShow picks the send path: the delayed task from the show, or onReward. A null or
        // empty userId disables both.
        if (holder.serviceShow && holder.userId != null && !holder.userId.equals("")) {
            // The task runs on its own thread, so its one-second wait does not hold up this
            // callback.
            new Thread(new GdtRewardDelayTask(this)).start();
        }
    }

    @Override
    public void onADExpose() {
    }

    @Override
    public void onReward(Map<String, Object> map) {
        if (!holder.serviceShow && holder.userId != null && !holder.userId.equals("")) {
            // Whole seconds, so 5999 ms becomes 5.
            long time = System.currentTimeMillis() / 1000;
            // The sign covers cjPosId, reqId, the time in seconds and userId, in that order.
            String sign = StringUtil.sign(new StringBuilder().append(cjPosId).append(reqId).append(time).append(holder.userId));
            new AdReporter().sendRewardCallback(activity, time, cjPosId, holder.userId, holder.extend, reqId, sign);
        }
        if (rewardListener != null) {
            // The token comes from reqId plus the device id and is given whether or not a
            // server callback was sent.
            rewardListener.onReward(CacheHelper.encode(reqId + DeviceUtils.getDeviceId()));
        }
    }

    @Override
    public void onADClick() {
        if (rewardListener != null) {
            rewardListener.onClick();
        }
    }

    @Override
    public void onVideoComplete() {
        if (rewardListener != null) {
            rewardListener.onVideoEnd();
        }
    }

    @Override
    public void onADClose() {
        if (rewardListener != null) {
            rewardListener.onClose();
        }
    }

    @Override
    public void onError(AdError adError) {
        if (holder.loadedMap.get(posId)) {
            return;
        }
        // Marks the bid lost so reportLoss sends lossReason 2, then settles and reports the
        // failure; it does nothing if the load is already settled.
        holder.biddingLost = true;
        holder.loadedMap.put(posId, true);
        AdReporter.reportError("gdt", posId, reqId, adError.getErrorCode());
        Logger.error("reward", "gdt-" + posId + "-" + adError.getErrorCode() + "---" + adError.getErrorMsg());
        if (callback != null) {
            callback.onError("gdt", posId);
        }
    }

    public GdtRewardListener(GdtAdHolder holder, String posId, String reqId, AdLoadCallback callback, CJRewardListener rewardListener, Activity activity, String cjPosId) {
        this.holder = holder;
        this.posId = posId;
        this.reqId = reqId;
        this.callback = callback;
        this.rewardListener = rewardListener;
        this.activity = activity;
        this.cjPosId = cjPosId;
    }
}
