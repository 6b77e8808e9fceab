/*
 * Handles Windmill reward video events for a WindmillAdHolder and tags every report and callback
 * with holder.platformTag. Load success and error go straight to the reports and the
 * AdLoadCallback at holder.price, with no settle flag or floor check in this class. Play start
 * tells the callback the serving network id and reports the show; reward, click, end and close
 * reach the CJRewardListener. holder.serviceShow decides whether play start or onVideoRewarded
 * sends the server reward callback, and the reward token is built from requestId and the device
 * id.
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

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardInfo;

public class WindmillRewardListener implements WMRewardAdListener {
    public final WindmillAdHolder holder;
    public final String posId;
    public final String requestId;
    public final AdLoadCallback callback;
    public final CJRewardListener rewardListener;
    public final Activity activity;
    public final String cjPosId;

    @Override
    public void onVideoAdLoadError(WindMillError windMillError, String s) {
        // Every load error received is reported and passed on, and its code is used for both the
        // report and the log line.
        AdReporter.reportError(holder.platformTag, posId, requestId, windMillError.getErrorCode());
        if (callback != null) {
            callback.onError(holder.platformTag, posId);
        }
        Logger.error(holder.logTag, holder.platformTag + "-" + posId + "-" + windMillError.getErrorCode() + "---" + windMillError.getMessage());
    }

    @Override
    public void onVideoAdLoadSuccess(String s) {
        // This class never changes holder.price, so load and show both use the value the holder
        // already has.
        AdReporter.reportLoad(holder.platformTag, holder.price, posId, requestId);
        if (callback != null) {
            callback.onSuccess(holder.platformTag, posId, holder.price);
        }
        if (rewardListener != null) {
            rewardListener.onLoad();
        }
    }

    @Override
    public void onVideoAdPlayStart(AdInfo adInfo) {
        if (callback != null) {
            // The network id from adInfo goes to the callback first, before reportShow and the
            // listener's show events.
            callback.onCodeChanged(adInfo.getNetworkId());
        }
        AdReporter.reportShow(activity, cjPosId, holder.platformTag, posId, holder.price, holder.userId, requestId);
        if (rewardListener != null) {
            rewardListener.onShow();
            rewardListener.onVideoStart();
        }
        // With serviceShow set, the server reward callback goes out from play start instead of
        // onVideoRewarded, so only one of the two paths sends it. A null or empty userId turns
        // both off.
        if (holder.serviceShow && holder.userId != null && !holder.userId.equals("")) {
            // Send the reward callback shortly after the video starts
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // An interrupt only ends the wait early; the callback is still sent.
                        Thread.sleep(1000);
                    } catch (InterruptedException interruptedException) {

                    }
                    // Whole seconds, e.g. 1234567 ms gives 1234. The sign covers cjPosId,
                    // requestId, this time and userId, in that order.
                    long time = System.currentTimeMillis() / 1000;
                    String sign = StringUtil.sign(new StringBuilder().append(cjPosId).append(requestId).append(time).append(holder.userId));
                    new AdReporter().sendRewardCallback(activity, time, cjPosId, holder.userId, holder.extend, requestId, sign);
                }
            }).start();
        }
    }

    @Override
    public void onVideoAdPlayError(WindMillError windMillError, String s) {
    }

    @Override
    public void onVideoRewarded(AdInfo adInfo, WMRewardInfo wmRewardInfo) {
        // Sends only when serviceShow is off, the counterpart of the send in onVideoAdPlayStart.
        if (!holder.serviceShow && holder.userId != null && !holder.userId.equals("")) {
            long time = System.currentTimeMillis() / 1000;
            String sign = StringUtil.sign(new StringBuilder().append(cjPosId).append(requestId).append(time).append(holder.userId));
            new AdReporter().sendRewardCallback(activity, time, cjPosId, holder.userId, holder.extend, requestId, sign);
        }
        if (rewardListener != null) {
            // The token is CacheHelper.encode of requestId followed by the device id, and it is
            // given on every reward whether or not the server callback went out.
            rewardListener.onReward(CacheHelper.encode(requestId + DeviceUtils.getDeviceId()));
        }
    }

    @Override
    public void onVideoAdClicked(AdInfo adInfo) {
        if (rewardListener != null) {
            rewardListener.onClick();
        }
    }

    @Override
    public void onVideoAdPlayEnd(AdInfo adInfo) {
        if (rewardListener != null) {
            rewardListener.onVideoEnd();
        }
    }

    @Override
    public void onVideoAdClosed(AdInfo adInfo) {
        if (rewardListener != null) {
            rewardListener.onClose();
        }
    }

    public WindmillRewardListener(WindmillAdHolder holder, String posId, String requestId, AdLoadCallback callback, CJRewardListener rewardListener, Activity activity, String cjPosId) {
        this.holder = holder;
        this.posId = posId;
        this.requestId = requestId;
        this.callback = callback;
        this.rewardListener = rewardListener;
        this.activity = activity;
        this.cjPosId = cjPosId;
    }
}
