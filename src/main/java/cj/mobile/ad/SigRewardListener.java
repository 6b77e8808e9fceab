package cj.mobile.ad;

import android.app.Activity;

import cj.mobile.cache.CacheHelper;
import cj.mobile.common.AdLoadCallback;
import cj.mobile.common.AdReporter;
import cj.mobile.common.DeviceUtils;
import cj.mobile.common.Logger;
import cj.mobile.listener.CJRewardListener;
import cj.mobile.util.StringUtil;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardVideo.WindRewardInfo;
import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener;

/**
 * Forwards Sigmob reward video events. It also sends the reward report for userId, either at
 * play start or at the reward, depending on serviceShow.
 */
public class SigRewardListener implements WindRewardVideoAdListener {
    public final SigAdLoader loader;
    public final String placementId;
    public final String reqId;
    public final AdLoadCallback callback;
    public final CJRewardListener listener;
    public final Activity activity;
    public final String cjPosId;

    public SigRewardListener(SigAdLoader loader, String placementId, String reqId, AdLoadCallback callback, CJRewardListener listener, Activity activity, String cjPosId) {
        this.loader = loader;
        this.placementId = placementId;
        this.reqId = reqId;
        this.callback = callback;
        this.listener = listener;
        this.activity = activity;
        this.cjPosId = cjPosId;
    }

    @Override
    public void onRewardAdLoadError(WindAdError windAdError, String s) {
        // Once-only guard shared with the loader's timeout handler.
        if (loader.loadedStatus.get(placementId)) {
            return;
        }
        loader.biddingError = true;
        loader.loadedStatus.put(placementId, true);
        AdReporter.reportError("sig", placementId, reqId, windAdError.getErrorCode());
        Logger.error("reward", "sig-" + placementId + "-" + windAdError.getErrorCode() + "---" + windAdError.getMessage());
        if (callback != null) {
            callback.onError("sig", placementId);
        }
    }

    @Override
    public void onRewardAdLoadSuccess(String s) {
        if (loader.loadedStatus.get(placementId)) {
            return;
        }
        // No floor check is made here, because the floor was passed to the SDK. The parsed bid
        // replaces ecpm, e.g. "420" becomes 420.
        loader.loadedStatus.put(placementId, true);
        loader.biddingError = false;
        if (loader.biddingEnabled) {
            if (loader.rewardVideoAd.getEcpm() != null) {
                loader.ecpm = Integer.parseInt(loader.rewardVideoAd.getEcpm());
            }
        }
        AdReporter.reportLoad("sig", loader.ecpm, placementId, reqId);

        if (callback != null) {
            callback.onSuccess("sig", placementId, loader.ecpm);
        }
        if (listener != null) {
            listener.onLoad();
        }

    }

    @Override
    public void onRewardAdPreLoadSuccess(String s) {

    }

    @Override
    public void onRewardAdPreLoadFail(String s) {

    }

    @Override
    public void onRewardAdPlayStart(String s) {
        // Reported on every play start, whether or not a load callback is set.
        AdReporter.reportShow(activity, cjPosId, "sig", placementId, loader.ecpm, loader.userId, reqId);
        if (listener != null) {
            listener.onShow();
            listener.onVideoStart();
        }
        // With serviceShow set, the reward report starts at play start on its own thread, after a
        // 1 s delay. Nothing is sent if userId is null or empty.
        if (loader.serviceShow) {
            if (loader.userId != null && !loader.userId.equals("")) {
                new Thread(new SigRewardReportTask(this)).start();
            }
        }
    }

    @Override
    public void onRewardAdPlayEnd(String s) {
        if (listener != null) {
            listener.onVideoEnd();
        }
    }

    @Override
    public void onRewardAdClicked(String s) {
        if (listener != null) {
            listener.onClick();
        }
    }

    @Override
    public void onRewardAdPlayError(WindAdError windAdError, String s) {
        // Unlike load errors, play errors have no guard and are reported every time they arrive.
        AdReporter.reportError("sig", placementId, reqId, windAdError.getErrorCode());
        Logger.error("reward", "sig" + windAdError.getErrorCode() + "---" + windAdError.getMessage());
        if (callback != null) {
            callback.onError("sig", placementId);
        }
    }

    @Override
    public void onRewardAdRewarded(WindRewardInfo windRewardInfo, String s) {
        // Sends the report here only when serviceShow is off, so each play makes exactly one of
        // the two reports.
        if (!loader.serviceShow) {
            if (loader.userId != null && !loader.userId.equals("")) {
                // The timestamp is in seconds and is signed together with cjPosId, reqId and
                // userId in that order.
                long timestamp = System.currentTimeMillis() / 1000;
                String sign = StringUtil.sign(new StringBuilder().append(cjPosId).append(reqId).append(timestamp).append(loader.userId));
                new AdReporter().sendRewardCallback(activity, timestamp, cjPosId, loader.userId, loader.extend, reqId, sign);
            }
        }
        if (listener != null) {
            // The listener receives a hash of reqId and the device id.
            listener.onReward(CacheHelper.encode(reqId + DeviceUtils.getDeviceId()));
        }
    }

    @Override
    public void onRewardAdClosed(String s) {
        if (listener != null) {
            listener.onClose();
        }
    }

}
