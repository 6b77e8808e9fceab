package cj.mobile.ad;

import android.app.Activity;

import cj.mobile.common.AdLoadCallback;
import cj.mobile.common.AdReporter;
import cj.mobile.common.Logger;
import cj.mobile.listener.CJSplashListener;
import cj.mobile.util.StringUtil;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsSplashScreenAd;

/**
 * Handles the ks splash load for one key, settling it once in owner.loadStatusMap.
 */
public class KsSplashLoadListener implements KsLoadManager.SplashScreenAdListener {

    public final KsAdapter owner;
    public final String codeId;
    public final String adKey;
    public final AdLoadCallback loadCallback;
    public final Activity activity;
    public final CJSplashListener splashListener;
    public final String extra;

    @Override
    public void onError(int i, String s) {
        if (owner.loadStatusMap.get(adKey)) {
            return;
        }
        // loadState is left unchanged on this error path.
        owner.loadStatusMap.put(adKey, true);
        AdReporter.reportError("ks", adKey, codeId, i);
        Logger.error(owner.logTag, "ks-" + adKey + "-" + i + "---" + s);
        if (loadCallback != null) {
            loadCallback.onError("ks", adKey);
        }
    }

    @Override
    public void onRequestResult(int i) {
    }

    @Override
    public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
        // A splash arriving after the key settled is dropped.
        if (owner.loadStatusMap.get(adKey)) {
            return;
        }
        owner.loadStatusMap.put(adKey, true);
        // With bidding, an ad priced below minEcpm fails the load and is not stored. Otherwise
        // minEcpm rises to the ad's eCPM, for example from 80 to 120.
        if (owner.bidding) {
            if (ksSplashScreenAd.getECPM() >= owner.minEcpm) {
                owner.minEcpm = ksSplashScreenAd.getECPM();
            } else {
                AdReporter.reportError("ks", adKey, codeId, "bidding-eCpm<后台设定");
                StringUtil.appendAndLog(new StringBuilder("ks-"), adKey, "-bidding-eCpm<后台设定", owner.logTag);
                if (loadCallback != null) {
                    loadCallback.onError("ks", adKey);
                }
                return;
            }
        }
        owner.splashAd = ksSplashScreenAd;
        AdReporter.reportLoad("ks", owner.minEcpm, adKey, codeId);
        // The view and its listener are built before onLoad, so owner.splashView is already set
        // when callers are told.
        owner.splashView = ksSplashScreenAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (splashListener != null) {
                    splashListener.onClick();
                }
            }

            @Override
            public void onAdShowStart() {
                // The impression is reported with minEcpm as raised by bidding.
                AdReporter.reportShow(activity, extra, "ks", adKey, owner.minEcpm, owner.requestId, codeId);
                if (splashListener != null) {
                    splashListener.onShow();
                }
            }

            @Override
            public void onAdShowEnd() {
                // A normal end and a skip both reach onClose, so the listener cannot tell them
                // apart.
                if (splashListener != null) {
                    splashListener.onClose();
                }
            }

            @Override
            public void onAdShowError(int i, String s) {
                Logger.error("splash", "ks-" + adKey + "-" + i + "---" + s);
                if (splashListener != null) {
                    // The error code is folded into the source name; for example, code 3 gives
                    // "ks3".
                    splashListener.onError("ks" + i, s);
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
                if (splashListener != null) {
                    splashListener.onClose();
                }
            }
        });
        // Unlike the error paths, loadCallback is called here without a null check, so it must be
        // set.
        loadCallback.onSuccess("ks", adKey, owner.minEcpm);
        if (splashListener != null) {
            splashListener.onLoad();
        }
    }

    public KsSplashLoadListener(KsAdapter owner, String adKey, String codeId, AdLoadCallback loadCallback, Activity activity, CJSplashListener splashListener, String extra) {
        this.owner = owner;
        this.adKey = adKey;
        this.codeId = codeId;
        this.loadCallback = loadCallback;
        this.activity = activity;
        this.splashListener = splashListener;
        this.extra = extra;
    }
}
