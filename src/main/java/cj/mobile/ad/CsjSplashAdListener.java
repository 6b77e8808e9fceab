/*
 * Receives a splash load outcome for one posId. It is settled by whichever of error, SDK timeout
 * or load comes first, through loader.loadStatusMap. A failure is an error code, a timeout or a
 * null ad; each is reported with its reason and passed to loader.loadCallback when one is set. On
 * success it stores the ad in loader.splashAd, reports with loader.price, signals success, binds
 * the ad and last calls the app's onLoad.
 */
package cj.mobile.ad;

import android.app.Activity;

import cj.mobile.listener.CJSplashListener;
import cj.mobile.common.AdReporter;
import cj.mobile.common.Logger;
import cj.mobile.util.StringUtil;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;

public class CsjSplashAdListener implements TTAdNative.SplashAdListener {

    public final CsjAdapter loader;
    public final String posId;
    public final String reqId;
    public final Activity activity;
    public final String cjPosId;
    public final CJSplashListener splashListener;

    public CsjSplashAdListener(CsjAdapter loader, String posId, String reqId, Activity activity, String cjPosId, CJSplashListener splashListener) {
        this.loader = loader;
        this.posId = posId;
        this.reqId = reqId;
        this.activity = activity;
        this.cjPosId = cjPosId;
        this.splashListener = splashListener;
    }

    @Override
    public void onError(int code, String message) {
        if (loader.loadStatusMap.get(posId)) {
            return;
        }
        loader.loadStatusMap.put(posId, true);
        AdReporter.reportError("csj", posId, reqId, code);
        // The callback is read from the loader at call time, not passed to this listener, and it
        // may be null, so every use is guarded.
        if (loader.loadCallback != null) {
            loader.loadCallback.onError("csj", posId);
        }
        Logger.error("splash", StringUtil.newBuilder("csj-").append(posId).append("-").append(code).append("---").append(message).toString());
    }

    @Override
    public void onTimeout() {
        if (loader.loadStatusMap.get(posId)) {
            return;
        }
        loader.loadStatusMap.put(posId, true);
        AdReporter.reportError("csj", posId, reqId, "timeOut");
        if (loader.loadCallback != null) {
            loader.loadCallback.onError("csj", posId);
        }
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ttSplashAd) {
        if (loader.loadStatusMap.get(posId)) {
            return;
        }
        loader.loadStatusMap.put(posId, true);
        // A null ad still settles the load: the flag is already true, so a later callback cannot
        // turn it into a success.
        if (ttSplashAd == null) {
            AdReporter.reportError("csj", posId, reqId, "ad=null");
            Logger.error("splash", "csjad=null---");
            if (loader.loadCallback != null) {
                loader.loadCallback.onError("csj", posId);
            }
            return;
        }
        AdReporter.reportLoad("csj", loader.price, posId, reqId);
        // The ad is stored and success signalled before bindSplashAd, so loader.splashAd is
        // already set when loadCallback runs. The app's onLoad comes only after binding.
        loader.splashAd = ttSplashAd;
        if (loader.loadCallback != null) {
            loader.loadCallback.onSuccess("csj", posId, loader.price);
        }
        loader.bindSplashAd(activity, ttSplashAd, reqId, cjPosId, splashListener);
        if (splashListener != null) {
            splashListener.onLoad();
        }
    }
}
