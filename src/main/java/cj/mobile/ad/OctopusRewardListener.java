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
 * loadedFlags entries are keyed by adUnitId, not slotId. slotId is passed as the first identifier
 * argument to reportShow and sendRewardCallback.
 */
public class OctopusRewardListener implements RewardedVideoAdListener {

    public final AdHolder slot;
    public final String slotId;
    public final String requestTag;
    public final Context context;
    public final CJRewardListener rewardListener;
    public final String adUnitId;
    public final AdLoadCallback loadCallback;

    public OctopusRewardListener(AdHolder slot, String slotId,
                          String requestTag, Context context, CJRewardListener rewardListener,
                          String adUnitId, AdLoadCallback loadCallback) {
        this.slot = slot;
        this.slotId = slotId;
        this.requestTag = requestTag;
        this.context = context;
        this.rewardListener = rewardListener;
        this.adUnitId = adUnitId;
        this.loadCallback = loadCallback;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // The first outcome wins: load, failure or timeout. Later callbacks for the same adUnitId
        // are ignored.
        if (slot.loadedFlags.get(adUnitId)) {
            return;
        }
        slot.loadedFlags.put(adUnitId, true);
        AdReporter.reportLoad("zy", slot.price, adUnitId, requestTag);
        if (loadCallback != null) {
            loadCallback.onSuccess("zy", adUnitId, slot.price);
        }
        if (rewardListener != null) {
            rewardListener.onLoad();
        }
    }

    @Override
    public void onRewardedVideoAdShown() {
        AdReporter.reportShow(context, slotId, "zy", adUnitId, slot.price, slot.codeId, requestTag);
        if (rewardListener != null) {
            rewardListener.onShow();
        }
        // In bidding mode the reward report is sent when the ad is shown. It runs on a new thread
        // after a 1 s delay. An empty or null codeId sends nothing.
        if (slot.isBidding) {
            if (slot.codeId != null && !slot.codeId.equals("")) {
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
                        String sign = StringUtil.sign(new StringBuilder().append(slotId).append(requestTag).append(timestamp).append(slot.codeId));
                        new AdReporter().sendRewardCallback(context, timestamp, slotId, slot.codeId, slot.adUnitId, requestTag, sign);
                    }
                }).start();
            }
        }
    }

    @Override
    public void onRewarded() {
        // In non-bidding mode the report is sent when the reward is granted, on the callback
        // thread. So each ad sends at most one report.
        if (!slot.isBidding) {
            if (slot.codeId != null && !slot.codeId.equals("")) {
                long timestamp = System.currentTimeMillis() / 1000;
                String sign = StringUtil.sign(new StringBuilder().append(slotId).append(requestTag).append(timestamp).append(slot.codeId));
                new AdReporter().sendRewardCallback(context, timestamp, slotId, slot.codeId, slot.adUnitId, requestTag, sign);
            }
        }
        if (rewardListener != null) {
            // The value handed to the app is requestTag followed by the device id, encoded by
            // CacheHelper.
            rewardListener.onReward(CacheHelper.encode(requestTag + DeviceUtils.getDeviceId()));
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
    public void onRewardedVideoAdFailedToLoad(int i) {
        // A failure after a load or timeout for this adUnitId is ignored.
        if (slot.loadedFlags.get(adUnitId)) {
            return;
        }
        slot.loadedFlags.put(adUnitId, true);
        AdReporter.reportError("zy", adUnitId, requestTag, i);
        Logger.error("reward", "zy-" + adUnitId + "-" + i);
        if (loadCallback != null) {
            loadCallback.onError("zy", adUnitId);
        }
    }
}
