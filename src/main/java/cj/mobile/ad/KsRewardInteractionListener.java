/*
 * Forwards ks reward video events to the app's CJRewardListener, skipping each call when that
 * listener is null, and sends the reward server callback. When serviceShow is true, the callback
 * goes from a DelayedReportTask thread that starts on play start. When it is false, it is sent at
 * once in onRewardVerify. Both paths need a non-empty userId. All values are read through the load
 * listener and its owner adapter.
 */
package cj.mobile.ad;

import cj.mobile.cache.CacheHelper;
import cj.mobile.common.AdReporter;
import cj.mobile.common.DeviceUtils;
import cj.mobile.common.Logger;
import cj.mobile.util.StringUtil;

import com.kwad.sdk.api.KsRewardVideoAd;

public class KsRewardInteractionListener implements KsRewardVideoAd.RewardAdInteractionListener {
    public final KsRewardLoadListener loadListener;

    @Override
    public void onPageDismiss() {
        if (loadListener.listener != null) {
            loadListener.listener.onClose();
        }
    }

    @Override
    public void onVideoPlayStart() {
        // The impression report is sent even when the app listener is null.
        AdReporter.reportShow(loadListener.activity,
                loadListener.cjPosId, "ks",
                loadListener.posId, loadListener.owner.minEcpm,
                loadListener.owner.userId, loadListener.reqId);
        if (loadListener.listener != null) {
            loadListener.listener.onShow();
            // Play start is sent to the app as two events, show first and then video start.
            loadListener.listener.onVideoStart();
        }
        // serviceShow 为真时，在播放开始后另起线程延迟上报
        if (loadListener.owner.serviceShow && loadListener.owner.userId != null && !loadListener.owner.userId.equals("")) {
            // The one-second delay runs on its own thread, so playback callbacks are not held up.
            new Thread(new DelayedReportTask(this)).start();
        }
    }

    @Override
    public void onVideoPlayEnd() {
        if (loadListener.listener != null) {
            loadListener.listener.onVideoEnd();
        }
    }

    @Override
    public void onVideoPlayError(int code, int extra) {
        // Playback errors are only logged and never passed to the app listener.
        Logger.error("reward", "ks" + code + "---" + extra);
    }

    @Override
    public void onVideoSkipToEnd(long playDuration) {
    }

    @Override
    public void onRewardVerify() {
        // serviceShow 为假时，在奖励验证时立即上报
        if (!loadListener.owner.serviceShow && loadListener.owner.userId != null && !loadListener.owner.userId.equals("")) {
            // Seconds are signed together with cjPosId, reqId and userId. With cjPosId "e", reqId
            // "c", now 5000 ms and userId "r", the digest input is "ec5r".
            long now = System.currentTimeMillis();
            String sign = StringUtil.sign(new StringBuilder()
                    .append(loadListener.cjPosId)
                    .append(loadListener.reqId)
                    .append(now / 1000)
                    .append(loadListener.owner.userId));
            new AdReporter().sendRewardCallback(loadListener.activity,
                    now / 1000, loadListener.cjPosId,
                    loadListener.owner.userId,
                    loadListener.owner.extend,
                    loadListener.reqId, sign);
        }
        // The reward value is reqId followed by the device id, encoded by CacheHelper.
        if (loadListener.listener != null) {
            loadListener.listener.onReward(CacheHelper.encode(loadListener.reqId + DeviceUtils.getDeviceId()));
        }
    }

    @Override
    public void onExtraRewardVerify(int extraRewardType) {
    }

    @Override
    public void onRewardStepVerify(int taskType, int currentTaskStatus) {
    }

    @Override
    public void onAdClicked() {
        if (loadListener.listener != null) {
            loadListener.listener.onClick();
        }
    }

    public KsRewardInteractionListener(KsRewardLoadListener loadListener) {
        this.loadListener = loadListener;
    }
}
