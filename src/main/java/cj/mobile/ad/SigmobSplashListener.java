/*
 * Handles Sigmob splash events for a load driven by a SigAdLoader holder. Load success and failure
 * settle the posId once through holder.loadedStatus and record holder.biddingError. On a success
 * with bidding on, the network's eCPM string is checked against holder.ecpm and replaces it when
 * high enough. Show, click and close go to the CJSplashListener, and the show is reported at
 * holder.ecpm.
 */
package cj.mobile.ad;

import android.app.Activity;

import cj.mobile.listener.CJSplashListener;
import cj.mobile.common.AdLoadCallback;
import cj.mobile.common.AdReporter;
import cj.mobile.common.Logger;
import cj.mobile.util.StringUtil;

import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.WindAdError;

public class SigmobSplashListener implements WindSplashADListener {
    public final SigAdLoader holder;
    public final Activity activity;
    public final String cjPosId;
    public final String posId;
    public final String reqId;
    public final CJSplashListener listener;
    public final AdLoadCallback callback;

    @Override
    public void onSplashAdShow(String s) {
        AdReporter.reportShow(activity, cjPosId, "sig", posId, holder.ecpm, holder.userId, reqId);
        if (listener != null) {
            listener.onShow();
        }
    }

    @Override
    public void onSplashAdLoadSuccess(String s) {
        // A result for an already settled posId is ignored.
        if (holder.loadedStatus.get(posId)) {
            return;
        }
        holder.biddingError = false;
        holder.loadedStatus.put(posId, true);
        // With no eCPM from the network, the floor check is skipped and the load reports the
        // current holder.ecpm. For example, getEcpm "150" against ecpm 100 sets ecpm to 150, and
        // "80" fails the load.
        if (holder.biddingEnabled && holder.splashAd.getEcpm() != null) {
            int eCpm = Integer.parseInt(holder.splashAd.getEcpm());
            if (eCpm < holder.ecpm) {
                AdReporter.reportError("sig", posId, reqId, "bidding-eCpm<后台设定");
                StringUtil.appendAndLog(StringUtil.newBuilder("sig-"), posId, "-bidding-eCpm<后台设定", holder.logTag);
                if (callback != null) {
                    callback.onError("sig", posId);
                }
                return;
            }
            holder.ecpm = eCpm;
        }
        AdReporter.reportLoad("sig", holder.ecpm, posId, reqId);
        if (callback != null) {
            callback.onSuccess("sig", posId, holder.ecpm);
        }
    }

    @Override
    public void onSplashAdLoadFail(WindAdError windAdError, String s) {
        if (holder.loadedStatus.get(posId)) {
            return;
        }
        // Records the failure in biddingError, which a successful load clears.
        holder.biddingError = true;
        holder.loadedStatus.put(posId, true);
        AdReporter.reportError("sig", posId, reqId, windAdError.getErrorCode());
        Logger.error("splash", "sig-" + posId + "-" + windAdError.getErrorCode() + "---" + windAdError.getMessage());
        if (callback != null) {
            callback.onError("sig", posId);
        }
    }

    @Override
    public void onSplashAdClose(String s) {
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    public void onSplashAdClick(String s) {
        if (listener != null) {
            listener.onClick();
        }
    }

    @Override
    public void onSplashAdShowError(WindAdError windAdError, String s) {
        // A show error is only reported and logged; it does not touch loadedStatus or call the
        // load callback or the listener.
        AdReporter.reportError("sig", posId, reqId, windAdError.getErrorCode());
        Logger.error("splash", "sig-" + posId + "-" + windAdError.getErrorCode() + "---" + windAdError.getMessage());
    }

    @Override
    public void onSplashAdSkip(String s) {
    }

    public SigmobSplashListener(SigAdLoader holder, Activity activity, String cjPosId, String posId, String reqId, CJSplashListener listener, AdLoadCallback callback) {
        this.holder = holder;
        this.activity = activity;
        this.cjPosId = cjPosId;
        this.posId = posId;
        this.reqId = reqId;
        this.listener = listener;
        this.callback = callback;
    }
}
