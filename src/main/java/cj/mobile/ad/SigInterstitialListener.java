/*
 * Receives Sigmob interstitial events for one placement on behalf of a SigAdLoader. Load success
 * and load or play errors are settled once through the loader's loadedStatus flag. They also set
 * biddingError for later loss notices and go to the AdLoadCallback, and a success becomes an error
 * when the bid price is under the floor. Play start, end, click and close go to the
 * CJFullListener, and play start also reports the show with the settled ecpm.
 */
package cj.mobile.ad;

import android.app.Activity;

import cj.mobile.common.AdLoadCallback;
import cj.mobile.common.AdReporter;
import cj.mobile.common.Logger;
import cj.mobile.listener.CJFullListener;
import cj.mobile.util.StringUtil;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.interstitial.WindInterstitialAdListener;

public class SigInterstitialListener implements WindInterstitialAdListener {
    public final SigAdLoader loader;
    public final String placementId;
    public final String cjPosId;
    public final AdLoadCallback callback;
    public final CJFullListener listener;
    public final Activity activity;
    public final String reqId;

    public SigInterstitialListener(SigAdLoader loader, String placementId, String reqId, AdLoadCallback callback, Activity activity, String cjPosId, CJFullListener listener) {
        this.loader = loader;
        this.placementId = placementId;
        this.reqId = reqId;
        this.callback = callback;
        this.activity = activity;
        this.cjPosId = cjPosId;
        this.listener = listener;
    }

    @Override
    public void onInterstitialAdLoadError(WindAdError windAdError, String s) {
        // A timeout or an earlier callback may already have claimed the placement; in that case
        // nothing more is reported.
        if (loader.loadedStatus.get(placementId)) {
            return;
        }
        loader.biddingError = true;
        loader.loadedStatus.put(placementId, true);
        AdReporter.reportError("sig", placementId, reqId, windAdError.getErrorCode());
        Logger.error(loader.logTag, StringUtil.newBuilder("sig").append(windAdError.getErrorCode()).append("---").append(windAdError.getMessage()).toString());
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
        if (loader.loadedStatus.get(placementId)) {
            return;
        }
        // Clears any error mark, so a loss notice after this load gives the low-price reason.
        loader.biddingError = false;
        loader.loadedStatus.put(placementId, true);
        if (loader.biddingEnabled) {
            // A null eCPM leaves the configured ecpm in place as the reported price.
            if (loader.interstitialAd.getEcpm() != null) {
                int realPrice = Integer.parseInt(loader.interstitialAd.getEcpm());
                // The returned price must reach the floor. With ecpm 50, a returned "40" fails the
                // load, while "70" passes and sets ecpm to 70.
                if (realPrice < loader.ecpm) {
                    AdReporter.reportError("sig", placementId, reqId, "bidding-eCpm<后台设定");
                    StringUtil.appendAndLog(StringUtil.newBuilder("sig-"), placementId, "-bidding-eCpm<后台设定", loader.logTag);
                    if (callback != null) {
                        callback.onError("sig", placementId);
                    }
                    return;
                }
                loader.ecpm = realPrice;
            }
        }
        AdReporter.reportLoad("sig", loader.ecpm, placementId, reqId);
        if (callback != null) {
            callback.onSuccess("sig", placementId, loader.ecpm);
        }
    }

    @Override
    public void onInterstitialAdPlayStart(String s) {
        // The show report uses the ecpm settled at load time and the loader's userId.
        AdReporter.reportShow(activity, cjPosId, "sig", placementId, loader.ecpm, loader.userId, reqId);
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
        // A successful load has already set the flag, so a play error after it returns here
        // without a report.
        if (loader.loadedStatus.get(placementId)) {
            return;
        }
        loader.biddingError = true;
        loader.loadedStatus.put(placementId, true);
        AdReporter.reportError("sig", placementId, reqId, windAdError.getErrorCode());
        Logger.error(loader.logTag, StringUtil.newBuilder("sig").append(windAdError.getErrorCode()).append("---").append(windAdError.getMessage()).toString());
        callback.onError("sig", placementId);
    }

    @Override
    public void onInterstitialAdClosed(String s) {
        listener.onClose();
    }

}
