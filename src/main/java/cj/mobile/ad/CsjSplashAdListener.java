package cj.mobile.ad;

import android.app.Activity;

import cj.mobile.listener.CJSplashListener;
import cj.mobile.common.AdLoadCallback;
import cj.mobile.common.AdReporter;
import cj.mobile.common.Logger;
import cj.mobile.util.StringUtil;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;

public class CsjSplashAdListener implements TTAdNative.SplashAdListener {

    public final CsjAdapter loader;
    public final String slotId;
    public final String requestTag;
    public final Activity activity;
    public final String adTag;
    public final CJSplashListener splashListener;

    public CsjSplashAdListener(CsjAdapter loader, String slotId, String requestTag, Activity activity, String adTag, CJSplashListener splashListener) {
        this.loader = loader;
        this.slotId = slotId;
        this.requestTag = requestTag;
        this.activity = activity;
        this.adTag = adTag;
        this.splashListener = splashListener;
    }

    /**
     * Errors and loads share loadStatusMap, so only the first of them for this slot is reported.
     */
    @Override
    public void onError(int i, String s) {
        if (loader.loadStatusMap.get(slotId)) {
            return;
        }
        loader.loadStatusMap.put(slotId, true);
        AdReporter.reportError("csj", slotId, requestTag, i);
        AdLoadCallback loadCallback = loader.loadCallback;
        if (loadCallback != null) {
            loader.loadCallback.onError("csj", slotId);
        }
        Logger.error("splash", StringUtil.newBuilder("csj-").append(slotId).append("-").append(i).append("---").append(s).toString());
    }

    @Override
    public void onTimeout() {
        if (loader.loadStatusMap.get(slotId)) {
            return;
        }
        loader.loadStatusMap.put(slotId, true);
        AdReporter.reportError("csj", slotId, requestTag, "timeOut");
        AdLoadCallback loadCallback = loader.loadCallback;
        if (loadCallback != null) {
            loader.loadCallback.onError("csj", slotId);
        }
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ttSplashAd) {
        if (loader.loadStatusMap.get(slotId)) {
            return;
        }
        loader.loadStatusMap.put(slotId, true);
        // A null ad still sets the flag, so a later callback for this slot is ignored.
        if (ttSplashAd == null) {
            AdReporter.reportError("csj", slotId, requestTag, "ad=null");
            Logger.error("splash", "csj" + "ad=null" + "---");
            if (loader.loadCallback != null) {
                loader.loadCallback.onError("csj", slotId);
            }
            return;
        }
        AdReporter.reportLoad("csj", loader.price, slotId, requestTag);
        // The ad is stored on the loader before onSuccess, so the success callback can already
        // reach it.
        loader.splashAd = ttSplashAd;
        if (loader.loadCallback != null) {
            loader.loadCallback.onSuccess("csj", slotId, loader.price);
        }
        // Binding happens before splashListener.onLoad, so the ad's interaction listeners are in
        // place when the caller reacts to the load.
        loader.bindSplashAd(activity, ttSplashAd, requestTag, adTag, splashListener);
        if (splashListener != null) {
            splashListener.onLoad();
        }
    }
}
