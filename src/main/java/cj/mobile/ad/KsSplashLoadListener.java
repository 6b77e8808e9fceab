/*
 * Settles one ks splash load for posId through the adapter's shared loadStatusMap, so only the
 * first of onError and onSplashScreenAdLoad acts. A loaded ad must reach minEcpm when bidding. It
 * is then stored, reported and turned into a view whose interaction callbacks go to the app's
 * CJSplashListener. The view is kept in owner.splashView, and success goes to loadCallback before
 * splashListener.onLoad. Unlike the reward path, loadState is never changed here.
 */
package cj.mobile.ad;

import android.app.Activity;

import cj.mobile.common.AdLoadCallback;
import cj.mobile.common.AdReporter;
import cj.mobile.common.Logger;
import cj.mobile.listener.CJSplashListener;
import cj.mobile.util.StringUtil;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsSplashScreenAd;

public class KsSplashLoadListener implements KsLoadManager.SplashScreenAdListener {

    public final KsAdapter owner;
    public final String reqId;
    public final String posId;
    public final AdLoadCallback loadCallback;
    public final Activity activity;
    public final CJSplashListener splashListener;
    public final String cjPosId;

    @Override
    public void onError(int code, String msg) {
        // The posId must already be in loadStatusMap, because unboxing a missing value throws.
        if (owner.loadStatusMap.get(posId)) {
            return;
        }
        // Marking the posId first turns any later load callback for it into a no-op.
        owner.loadStatusMap.put(posId, true);
        AdReporter.reportError("ks", posId, reqId, code);
        Logger.error(owner.logTag, "ks-" + posId + "-" + code + "---" + msg);
        if (loadCallback != null) {
            loadCallback.onError("ks", posId);
        }
    }

    @Override
    public void onRequestResult(int adNumber) {
    }

    @Override
    public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
        if (owner.loadStatusMap.get(posId)) {
            return;
        }
        owner.loadStatusMap.put(posId, true);
        if (owner.bidding) {
            // With a floor of 50, an eCPM of 60 raises minEcpm to 60, while 40 is reported as an
            // error. A rejected ad is never stored in splashAd.
            if (ksSplashScreenAd.getECPM() >= owner.minEcpm) {
                owner.minEcpm = ksSplashScreenAd.getECPM();
            } else {
                AdReporter.reportError("ks", posId, reqId, "bidding-eCpm<后台设定");
                StringUtil.appendAndLog(new StringBuilder("ks-"), posId, "-bidding-eCpm<后台设定", owner.logTag);
                if (loadCallback != null) {
                    loadCallback.onError("ks", posId);
                }
                return;
            }
        }
        owner.splashAd = ksSplashScreenAd;
        AdReporter.reportLoad("ks", owner.minEcpm, posId, reqId);
        // The view and its interaction listener are made at load time. Show, click and close
        // events come later through this listener.
        owner.splashView = ksSplashScreenAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (splashListener != null) {
                    splashListener.onClick();
                }
            }

            @Override
            public void onAdShowStart() {
                // The show report uses owner.minEcpm as it stands when display starts.
                AdReporter.reportShow(activity, cjPosId, "ks", posId, owner.minEcpm, owner.userId, reqId);
                if (splashListener != null) {
                    splashListener.onShow();
                }
            }

            @Override
            public void onAdShowEnd() {
                if (splashListener != null) {
                    splashListener.onClose();
                }
            }

            @Override
            public void onAdShowError(int code, String msg) {
                Logger.error("splash", "ks-" + posId + "-" + code + "---" + msg);
                if (splashListener != null) {
                    // The code is prefixed with "ks", so code 3 reaches the app as "ks3".
                    splashListener.onError("ks" + code, msg);
                }
            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onDownloadTipsDialogCancel() {

            }

            @Override
            public void onSkippedAd() {
                // Skipping is reported to the app as a close, the same as a normal end.
                if (splashListener != null) {
                    splashListener.onClose();
                }
            }
        });
        // Success is reported after the view exists, so the app can take owner.splashView as soon
        // as it is told.
        loadCallback.onSuccess("ks", posId, owner.minEcpm);
        if (splashListener != null) {
            splashListener.onLoad();
        }
    }

    public KsSplashLoadListener(KsAdapter owner, String posId, String reqId, AdLoadCallback loadCallback, Activity activity, CJSplashListener splashListener, String cjPosId) {
        this.owner = owner;
        this.posId = posId;
        this.reqId = reqId;
        this.loadCallback = loadCallback;
        this.activity = activity;
        this.splashListener = splashListener;
        this.cjPosId = cjPosId;
    }
}
