package cj.mobile.ad;

import android.app.Activity;

import cj.mobile.listener.CJFullListener;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.interstitial.WindInterstitialAdListener;

/**
 * Forwards Sigmob interstitial events to the load callback and the caller's listener. Load
 * outcomes are settled at most once per placement through the loader's loadedStatus map.
 */
public class SigInterstitialListener implements WindInterstitialAdListener {
    public final SigAdLoader loader;
    public final String placementId;
    public final String sceneId;
    public final cj.mobile.common.AdLoadCallback callback;
    public final CJFullListener listener;
    public final Activity activity;
    public final String requestId;

    public SigInterstitialListener(SigAdLoader loader, String i, String sceneId, cj.mobile.common.AdLoadCallback cjAdLoadListener, Activity activity, String requestId, CJFullListener cjFullListener) {
        this.loader = loader;
        this.placementId = i;
        this.requestId = sceneId;
        this.callback = cjAdLoadListener;
        this.activity = activity;
        this.sceneId = requestId;
        this.listener = cjFullListener;
    }

    @Override
    public void onInterstitialAdLoadError(WindAdError windAdError, String s) {
        // Once-only guard shared with the loader's timeout handler: whichever of error, success or
        // timeout comes first sets the flag, and the others return here. The placement must
        // already have an entry, because unboxing a missing one throws.
        if (loader.loadedStatus.get(placementId)) {
            return;
        }
        // Marks this attempt as failed, so a later loss notice gives an error as the reason
        // instead of a low price.
        SigAdLoader.setBiddingError(loader, true);
        loader.loadedStatus.put(placementId, true);
        cj.mobile.common.AdReporter.reportError("sig", placementId, requestId, windAdError.getErrorCode());
        cj.mobile.common.Logger.error(loader.logTag, cj.mobile.util.StringUtil.newBuilder("sig").append(windAdError.getErrorCode()).append("---").append(windAdError.getMessage()).toString());
        callback.onError("sig", placementId);
    }

    @Override
    public void onInterstitialAdPreLoadSuccess(String s) {

    }

    @Override
    public void onInterstitialAdPreLoadFail(String s) {

    }

    @Override
    public void onInterstitialAdLoadSuccess(String s) {
        // Same guard as the error path. A success that arrives after the timeout has fired is
        // ignored.
        if (loader.loadedStatus.get(placementId)) {
            return;
        }
        // Clears any earlier failure mark, so a loss notice for this load reports a low price.
        SigAdLoader.setBiddingError(loader, false);
        loader.loadedStatus.put(placementId, true);
        if (loader.biddingEnabled) {
            if (loader.interstitialAd.getEcpm() != null) {
                // The SDK price arrives as a string and must hold a whole number, e.g. "350"
                // becomes 350.
                int realPrice = Integer.parseInt(loader.interstitialAd.getEcpm());
                // The floor held in loader.ecpm rejects lower bids. With a floor of 300, a bid of
                // 250 fails, while 350 passes and becomes the reported price. The status is
                // already true, so the timeout stays silent.
                if (realPrice < loader.ecpm) {
                    cj.mobile.common.AdReporter.reportError("sig", placementId, requestId, "bidding-eCpm<后台设定");
                    cj.mobile.util.StringUtil.appendAndLog(cj.mobile.util.StringUtil.newBuilder("sig-"), placementId, "-bidding-eCpm<后台设定", loader.logTag);
                    if (callback != null) {
                        callback.onError("sig", placementId);
                    }
                    return;
                }
                loader.ecpm = realPrice;
            }
        }
        // When bidding is off, or the SDK gives no price, the preset ecpm is reported unchanged.
        cj.mobile.common.AdReporter.reportLoad("sig", loader.ecpm, placementId, requestId);
        if (callback != null) {
            callback.onSuccess("sig", placementId, loader.ecpm);
        }
    }

    @Override
    public void onInterstitialAdPlayStart(String s) {
        cj.mobile.common.AdReporter.reportShow(activity, sceneId, "sig", placementId, loader.ecpm, loader.serverUrl, requestId);
        listener.onShow();
        listener.onVideoStart();
    }

    @Override
    public void onInterstitialAdPlayEnd(String s) {
        listener.onVideoEnd();
    }

    @Override
    public void onInterstitialAdClicked(String s) {
        listener.onClick();
    }

    @Override
    public void onInterstitialAdPlayError(WindAdError windAdError, String s) {
        // Play errors share the load guard. After any load has been settled, this method always
        // returns here.
        if (loader.loadedStatus.get(placementId)) {
            return;
        }
        SigAdLoader.setBiddingError(loader, true);
        loader.loadedStatus.put(placementId, true);
        cj.mobile.common.AdReporter.reportError("sig", placementId, requestId, windAdError.getErrorCode());
        cj.mobile.common.Logger.error(loader.logTag, cj.mobile.util.StringUtil.newBuilder("sig").append(windAdError.getErrorCode()).append("---").append(windAdError.getMessage()).toString());
        callback.onError("sig", placementId);
    }

    @Override
    public void onInterstitialAdClosed(String s) {
        listener.onClose();
    }

}
