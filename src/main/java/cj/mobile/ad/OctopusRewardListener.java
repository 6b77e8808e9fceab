package cj.mobile.ad;

import android.content.Context;

import cj.mobile.listener.CJRewardListener;
import cj.mobile.common.AdLoadCallback;
import cj.mobile.common.AdReporter;
import cj.mobile.common.DeviceUtils;
import cj.mobile.common.Logger;
import cj.mobile.cache.CacheHelper;
import cj.mobile.util.StringUtil;

import com.octopus.group.RewardedVideoAdListener;

/**
 * loadedFlags entries are keyed by posId, not cjPosId. cjPosId is passed as the first identifier
 * argument to reportShow and sendRewardCallback.
 */
public class OctopusRewardListener implements RewardedVideoAdListener {

    public final AdHolder holder;
    public final String cjPosId;
    public final String reqId;
    public final Context context;
    public final CJRewardListener rewardListener;
    public final String posId;
    public final AdLoadCallback loadCallback;

    public OctopusRewardListener(AdHolder holder, String cjPosId,
                          String reqId, Context context, CJRewardListener rewardListener,
                          String posId, AdLoadCallback loadCallback) {
        this.holder = holder;
        this.cjPosId = cjPosId;
        this.reqId = reqId;
        this.context = context;
        this.rewardListener = rewardListener;
        this.posId = posId;
        this.loadCallback = loadCallback;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // The first outcome wins: load, failure or timeout. Later callbacks for the same posId
        // are ignored.
        if (holder.loadedFlags.get(posId)) {
            return;
        }
        holder.loadedFlags.put(posId, true);
        AdReporter.reportLoad("zy", holder.price, posId, reqId);
        if (loadCallback != null) {
            loadCallback.onSuccess("zy", posId, holder.price);
        }
        if (rewardListener != null) {
            rewardListener.onLoad();
        }
    }

    @Override
    public void onRewardedVideoAdShown() {
        AdReporter.reportShow(context, cjPosId, "zy", posId, holder.price, holder.userId, reqId);
        if (rewardListener != null) {
            rewardListener.onShow();
        }
        // With serviceShow set, the reward report is sent when the ad is shown. It runs on a new
        // thread after a 1 s delay. An empty or null userId sends nothing.
        if (holder.serviceShow) {
            if (holder.userId != null && !holder.userId.equals("")) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000L);
                        } catch (InterruptedException e) {
                        }
                        // Seconds since the epoch, so 1,234,567 ms gives 1234. The same value goes
                        // into the sign and into the report.
                        long timestamp = System.currentTimeMillis() / 1000;
                        String sign = StringUtil.sign(new StringBuilder().append(cjPosId).append(reqId).append(timestamp).append(holder.userId));
                        new AdReporter().sendRewardCallback(context, timestamp, cjPosId, holder.userId, holder.extend, reqId, sign);
                    }
                }).start();
            }
        }
    }

    @Override
    public void onRewarded() {
        // Without serviceShow the report is sent when the reward is granted, on the callback
        // thread. So each ad sends at most one report.
        if (!holder.serviceShow) {
            if (holder.userId != null && !holder.userId.equals("")) {
                long timestamp = System.currentTimeMillis() / 1000;
                String sign = StringUtil.sign(new StringBuilder().append(cjPosId).append(reqId).append(timestamp).append(holder.userId));
                new AdReporter().sendRewardCallback(context, timestamp, cjPosId, holder.userId, holder.extend, reqId, sign);
            }
        }
        if (rewardListener != null) {
            // The value handed to the app is reqId followed by the device id, encoded by
            // CacheHelper.
            rewardListener.onReward(CacheHelper.encode(reqId + DeviceUtils.getDeviceId()));
        }
    }

    @Override
    public void onRewardedVideoClick() {
        if (rewardListener != null) {
            rewardListener.onClick();
        }
    }

    @Override
    public void onRewardedVideoAdClosed() {
        if (rewardListener != null) {
            rewardListener.onClose();
        }
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int code) {
        // A failure after a load or timeout for this posId is ignored.
        if (holder.loadedFlags.get(posId)) {
            return;
        }
        holder.loadedFlags.put(posId, true);
        AdReporter.reportError("zy", posId, reqId, code);
        Logger.error("reward", "zy-" + posId + "-" + code);
        if (loadCallback != null) {
            loadCallback.onError("zy", posId);
        }
    }
}
