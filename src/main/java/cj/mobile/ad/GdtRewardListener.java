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

/**
 * Reward-video events for GDT. This follows the same one-shot loadedMap rule as the holder's
 * timeout, so only the first outcome counts.
 */
public class GdtRewardListener implements RewardVideoADListener {
    public final GdtAdHolder holder;
    public final String posId;
    public final String reportTag;
    public final AdLoadCallback callback;
    public final CJRewardListener rewardListener;
    public final Activity activity;
    public final String userId;

    @Override
    public void onADLoad() {
        if (holder.loadedMap.get(posId)) {
            return;
        }
        holder.loadedMap.put(posId, true);
        // A bid below the configured price fails the load. Otherwise the bid eCPM becomes the
        // price used in reports and callbacks.
        if (holder.biddingEnabled) {
            if (holder.rewardAd.getECPM() < holder.price) {
                AdReporter.reportError("gdt", posId, reportTag, "bidding-eCpm<后台设定");
                StringUtil.appendAndLog(new StringBuilder().append("gdt-"), posId, "-bidding-eCpm<后台设定", "reward");
                if (callback != null) {
                    callback.onError("gdt", posId);
                }
                return;
            }
            holder.price = holder.rewardAd.getECPM();
        }
        AdReporter.reportLoad("gdt", holder.price, posId, reportTag);
        if (callback != null) {
            callback.onSuccess("gdt", posId, holder.price);
        }
        if (rewardListener != null) {
            rewardListener.onLoad();
        }
    }

    @Override
    public void onVideoCached() {
    }

    @Override
    public void onADShow() {
        AdReporter.reportShow(activity, userId, "gdt", posId, holder.price, holder.adCode, reportTag);
        if (rewardListener != null) {
            rewardListener.onShow();
            rewardListener.onVideoStart();
        }
        // sendOnShow picks the send path: the delayed task from the show, or onReward. A null or
        // empty adCode disables both.
        if (holder.sendOnShow && holder.adCode != null && !holder.adCode.equals("")) {
            new Thread(new GdtRewardDelayTask(this)).start();
        }
    }

    @Override
    public void onADExpose() {
    }

    @Override
    public void onReward(Map<String, Object> map) {
        if (!holder.sendOnShow && holder.adCode != null && !holder.adCode.equals("")) {
            long time = System.currentTimeMillis() / 1000;
            // The sign covers userId, reportTag, the time in seconds and adCode, in that order.
            // adTag is sent as the position.
            String sign = StringUtil.sign(new StringBuilder().append(userId).append(reportTag).append(time).append(holder.adCode));
            new AdReporter().sendRewardCallback(activity, time, userId, holder.adCode, holder.adTag, reportTag, sign);
        }
        if (rewardListener != null) {
            // The token comes from reportTag plus the device id and is given whether or not a
            // server callback was sent.
            rewardListener.onReward(CacheHelper.encode(reportTag + DeviceUtils.getDeviceId()));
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
        // Errors mark a bidding loss, so a later reportLoss sends lossReason 2.
        GdtAdHolder.setLossFlag(holder, true);
        holder.loadedMap.put(posId, true);
        AdReporter.reportError("gdt", posId, reportTag, adError.getErrorCode());
        Logger.error("reward", "gdt-" + posId + "-" + adError.getErrorCode() + "---" + adError.getErrorMsg());
        if (callback != null) {
            callback.onError("gdt", posId);
        }
    }

    public GdtRewardListener(GdtAdHolder holder, String posId, String reportTag, AdLoadCallback callback, CJRewardListener rewardListener, Activity activity, String userId) {
        this.holder = holder;
        this.posId = posId;
        this.reportTag = reportTag;
        this.callback = callback;
        this.rewardListener = rewardListener;
        this.activity = activity;
        this.userId = userId;
    }
}
