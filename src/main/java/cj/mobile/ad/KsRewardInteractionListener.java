package cj.mobile.ad;

import cj.mobile.cache.CacheHelper;
import cj.mobile.common.AdReporter;
import cj.mobile.common.DeviceUtils;
import cj.mobile.common.Logger;
import cj.mobile.util.StringUtil;

import com.kwad.sdk.api.KsRewardVideoAd;

/**
 * Forwards reward ad events to the user listener. Every listener call is null-guarded.
 */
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
        // The impression is reported before onShow and onVideoStart reach the listener.
        AdReporter.reportShow(loadListener.activity,
                loadListener.extra, "ks",
                loadListener.adKey, loadListener.owner.minEcpm,
                loadListener.owner.requestId, loadListener.codeId);
        if (loadListener.listener != null) {
            loadListener.listener.onShow();
            loadListener.listener.onVideoStart();
        }
        // delayReport 为真时，在播放开始后另起线程延迟上报
        if (loadListener.owner.delayReport && loadListener.owner.requestId != null && !loadListener.owner.requestId.equals("")) {
            // A new thread starts on each play start, so one delayed report is sent per start.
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
    public void onVideoPlayError(int i, int i1) {
        Logger.error("reward", "ks" + i + "---" + i1);
    }

    @Override
    public void onVideoSkipToEnd(long l) {
    }

    @Override
    public void onRewardVerify() {
        // delayReport 为假时，在奖励验证时立即上报
        if (!loadListener.owner.delayReport && loadListener.owner.requestId != null && !loadListener.owner.requestId.equals("")) {
            // Seconds are signed together with extra, codeId and requestId. With extra "e", codeId
            // "c", now 5000 ms and requestId "r", the digest input is "ec5r".
            long now = System.currentTimeMillis();
            String sign = StringUtil.sign(new StringBuilder()
                    .append(loadListener.extra)
                    .append(loadListener.codeId)
                    .append(now / 1000)
                    .append(loadListener.owner.requestId));
            new AdReporter().sendRewardCallback(loadListener.activity,
                    now / 1000, loadListener.extra,
                    loadListener.owner.requestId,
                    loadListener.owner.sessionId,
                    loadListener.codeId, sign);
        }
        // The reward value is codeId followed by the device id, encoded by CacheHelper.
        if (loadListener.listener != null) {
            loadListener.listener.onReward(CacheHelper.encode(loadListener.codeId + DeviceUtils.getDeviceId()));
        }
    }

    @Override
    public void onExtraRewardVerify(int i) {
    }

    @Override
    public void onRewardStepVerify(int i, int i1) {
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
