package cj.mobile.ad;

import android.app.Activity;

import cj.mobile.cache.CacheHelper;
import cj.mobile.common.DeviceUtils;
import cj.mobile.listener.CJRewardListener;
import cj.mobile.util.StringUtil;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardVideo.WindRewardInfo;
import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener;

/**
 * Forwards Sigmob reward video events. It also sends the reward report to serverUrl, either at
 * play start or at the reward, depending on clientReport.
 */
public class SigRewardListener implements WindRewardVideoAdListener {
    public final SigAdLoader loader;
    public final String placementId;
    public final String sceneId;
    public final cj.mobile.common.AdLoadCallback callback;
    public final CJRewardListener listener;
    public final Activity activity;
    public final String slotId;

    public SigRewardListener(SigAdLoader loader, String i, String sceneId, cj.mobile.common.AdLoadCallback cjAdLoadListener, CJRewardListener cjRewardListener, Activity activity, String slotId) {
        this.loader = loader;
        this.placementId = i;
        this.sceneId = sceneId;
        this.callback = cjAdLoadListener;
        this.listener = cjRewardListener;
        this.activity = activity;
        this.slotId = slotId;
    }

    @Override
    public void onRewardAdLoadError(WindAdError windAdError, String s) {
        // Once-only guard shared with the loader's timeout handler.
        if (loader.loadedStatus.get(placementId)) {
            return;
        }
        SigAdLoader.setBiddingError(loader, true);
        loader.loadedStatus.put(placementId, true);
        cj.mobile.common.AdReporter.reportError("sig", placementId, sceneId, windAdError.getErrorCode());
        cj.mobile.common.Logger.error("reward", "sig-" + placementId + "-" + windAdError.getErrorCode() + "---" + windAdError.getMessage());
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
        SigAdLoader.setBiddingError(loader, false);
        if (loader.biddingEnabled) {
            if (loader.rewardVideoAd.getEcpm() != null) {
                int realPrice = Integer.parseInt(loader.rewardVideoAd.getEcpm());
                loader.ecpm = realPrice;
            }
        }
        cj.mobile.common.AdReporter.reportLoad("sig", loader.ecpm, placementId, sceneId);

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
        cj.mobile.common.AdReporter.reportShow(activity, slotId, "sig", placementId, loader.ecpm, loader.serverUrl, sceneId);
        if (listener != null) {
            listener.onShow();
            listener.onVideoStart();
        }
        // With clientReport set, the reward report starts at play start on its own thread, after a
        // 1 s delay. Nothing is sent if serverUrl is null or empty.
        if (loader.clientReport) {
            if (loader.serverUrl != null && !loader.serverUrl.equals("")) {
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
        cj.mobile.common.AdReporter.reportError("sig", placementId, sceneId, windAdError.getErrorCode());
        cj.mobile.common.Logger.error("reward", "sig" + windAdError.getErrorCode() + "---" + windAdError.getMessage());
        if (callback != null) {
            callback.onError("sig", placementId);
        }
    }

    @Override
    public void onRewardAdRewarded(WindRewardInfo windRewardInfo, String s) {
        // Sends the report here only when clientReport is off, so each play makes exactly one of
        // the two reports.
        if (!loader.clientReport) {
            if (loader.serverUrl != null && !loader.serverUrl.equals("")) {
                // The timestamp is in seconds and is signed together with slotId, sceneId and
                // serverUrl in that order.
                long timestamp = System.currentTimeMillis() / 1000;
                String sign = StringUtil.sign(new StringBuilder().append(slotId).append(sceneId).append(timestamp).append(loader.serverUrl));
                cj.mobile.common.AdReporter adReport = new cj.mobile.common.AdReporter();
                adReport.sendRewardCallback(activity, timestamp, slotId, loader.serverUrl, loader.serverKey, sceneId, sign);
            }
        }
        if (listener != null) {
            // The listener receives a hash of sceneId and the device id.
            listener.onReward(CacheHelper.encode(sceneId + DeviceUtils.getDeviceId()));
        }
    }

    @Override
    public void onRewardAdClosed(String s) {
        if (listener != null) {
            listener.onClose();
        }
    }

}
