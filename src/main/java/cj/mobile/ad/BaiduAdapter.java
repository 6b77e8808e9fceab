/*
 * Loads one Baidu reward video, reports its outcome to an AdLoadCallback and forwards playback
 * events to a CJRewardListener. loadRewardAd stores posId, reqId and callback, marks posId as
 * open, posts a 1500 ms timeout message and starts the load. onAdLoaded, onAdFailed and the
 * timeout handler each check and then set the flag, so whichever runs first is the only one that
 * reports. The reward goes to RewardNotifier either when the ad shows (serviceShow) or when Baidu
 * verifies it. reportWin and reportLoss send bidding results only for a bidding load that created
 * an ad.
 */
package cj.mobile.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cj.mobile.cache.CacheHelper;
import cj.mobile.common.AdLoadCallback;
import cj.mobile.common.AdReporter;
import cj.mobile.common.DeviceUtils;
import cj.mobile.common.Logger;
import cj.mobile.listener.CJRewardListener;
import cj.mobile.util.StringUtil;

import com.baidu.mobads.sdk.api.RewardVideoAd;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-slot state for one Baidu reward video. With fromBidding the ad's own eCPM must reach price
 * and then replaces it. loadStatusMap[posId] lets the first of load, failure or the 1500 ms
 * timeout settle the load.
 */
public class BaiduAdapter {
    /**
     * For a bidding load this is the floor the ad's eCPM must reach, and it then becomes that
     * eCPM. Otherwise it is the price reported as it was set.
     */
    public int price;
    public boolean fromBidding;
    public RewardVideoAd rewardAd;
    /**
     * Chooses when RewardNotifier.send runs: at onAdShow (last argument true) when set, and at
     * onRewardVerify (last argument false) when not.
     */
    public boolean serviceShow;
    public String userId;
    public String extend;
    public String posId;
    public String reqId;
    public AdLoadCallback callback;
    /**
     * Maps each position id to whether its load is settled. get is unboxed, so every read needs
     * the id to have been put first, which loadRewardAd does before posting the timeout.
     */
    public Map<String, Boolean> loadStatusMap = new HashMap<>();
    public Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String id = (String) msg.obj;
            // The load already ended through onAdLoaded or onAdFailed, so the timeout is dropped.
            if (loadStatusMap.get(id)) {
                return;
            }
            loadStatusMap.put(id, true);
            Logger.error("reward", "bd-" + id + "----timeOut");
            AdReporter.reportError("bd", id, reqId, "timeOut");
            if (callback != null) {
                callback.onError("bd", id);
            }
        }
    };

    public void loadRewardAd(final Activity activity, final String posId, final String cjPosId, final String reqId, final CJRewardListener rewardListener, final AdLoadCallback callback) {
        this.posId = posId;
        this.reqId = reqId;
        this.callback = callback;
        StringUtil.logLoad("bd-", posId, fromBidding ? "reward-load-bidding" : "reward-load");
        loadStatusMap.put(posId, false);
        AdReporter.reportRequest("bd", posId, reqId);
        rewardAd = new RewardVideoAd(activity, posId, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdLoaded() {
                if (loadStatusMap.get(posId)) {
                    return;
                }
                loadStatusMap.put(posId, true);
                if (fromBidding) {
                    // getECPMLevel is parsed as an integer, and a non-numeric value throws.
                    // Example: with price 500, "480" fails with an error, while "620" passes and
                    // 620 becomes the price that is reported.
                    int ecpm = Integer.parseInt(rewardAd.getECPMLevel());
                    if (ecpm < price) {
                        AdReporter.reportError("bd", posId, reqId, "bidding-eCpm<后台设定");
                        StringUtil.appendAndLog(new StringBuilder("bd-"), posId, "-bidding-eCpm<后台设定", "reward");
                        if (callback != null) {
                            callback.onError("bd", posId);
                        }
                        return;
                    }
                    price = ecpm;
                }
                // A non-bidding load reports the price exactly as it was set.
                AdReporter.reportLoad("bd", price, posId, reqId);
                if (callback != null) {
                    callback.onSuccess("bd", posId, price);
                }
                // The listener's onLoad comes after callback.onSuccess.
                if (rewardListener != null) {
                    rewardListener.onLoad();
                }
            }

            @Override
            public void onAdFailed(String message) {
                if (loadStatusMap.get(posId)) {
                    return;
                }
                loadStatusMap.put(posId, true);
                AdReporter.reportError("bd", posId, reqId, message);
                Logger.error("reward", "bd-" + posId + "---" + message);
                if (callback != null) {
                    callback.onError("bd", posId);
                }
            }

            @Override
            public void onAdShow() {
                // Reports the price current at show time, which for a bidding load is the ad's own
                // eCPM.
                AdReporter.reportShow(activity, cjPosId, "bd", posId, price, userId, reqId);
                if (rewardListener != null) {
                    rewardListener.onShow();
                    rewardListener.onVideoStart();
                }
                if (serviceShow) {
                    RewardNotifier.send(activity, cjPosId, userId, extend, reqId, true);
                }
            }

            @Override
            public void onAdClick() {
                if (rewardListener != null) {
                    rewardListener.onClick();
                }
            }

            @Override
            public void onAdClose(float playScale) {
                if (rewardListener != null) {
                    rewardListener.onClose();
                }
            }

            @Override
            public void onRewardVerify(boolean verify) {
                if (!serviceShow) {
                    RewardNotifier.send(activity, cjPosId, userId, extend, reqId, false);
                }
                if (rewardListener != null) {
                    // The token passed to onReward is CacheHelper.encode of reqId followed by the
                    // device id.
                    rewardListener.onReward(CacheHelper.encode(reqId + DeviceUtils.getDeviceId()));
                }
            }

            @Override
            public void onPlayCompletion() {
                if (rewardListener != null) {
                    rewardListener.onVideoEnd();
                }
            }
        });
        Message msg = new Message();
        msg.obj = posId;
        // The timeout is posted before load() starts, so a result that arrives within 1500 ms
        // settles the flag first and the timeout then returns early.
        timeoutHandler.sendMessageDelayed(msg, 1500);
        rewardAd.load();
    }

    /** Bidding loss notice. */
    public void reportLoss() {
        // Does nothing for a non-bidding load or when no ad has been created.
        if (fromBidding && rewardAd != null) {
            rewardAd.biddingFail("lose");
        }
    }

    /** Bidding win notice with the highest losing price. */
    public void reportWin(int highestLossPrice) {
        if (fromBidding && rewardAd != null) {
            // The price is passed to Baidu as a string.
            rewardAd.biddingSuccess(String.valueOf(highestLossPrice));
        }
    }
}
