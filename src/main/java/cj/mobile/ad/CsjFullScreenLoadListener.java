package cj.mobile.ad;

import android.app.Activity;

import cj.mobile.common.AdLoadCallback;
import cj.mobile.common.AdReporter;
import cj.mobile.common.Logger;
import cj.mobile.listener.CJFullListener;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

/**
 * Handles the csj full-screen load for one key, using the same settle-once check on
 * owner.loadStatusMap.
 */
public class CsjFullScreenLoadListener implements TTAdNative.FullScreenVideoAdListener {

    public final CsjAdapter owner;
    public final String adKey;
    public final String codeId;
    public final AdLoadCallback loadCallback;
    public final CJFullListener fullListener;
    public final Activity activity;
    public final String extra;

    @Override
    public void onError(int i, String s) {
        if (owner.loadStatusMap.get(adKey)) {
            return;
        }
        // loadState is not touched here, unlike on the ks reward error path.
        owner.loadStatusMap.put(adKey, true);
        AdReporter.reportError("csj", adKey, codeId, i);
        Logger.error(owner.logTag, "csj" + i + "---" + s);
        // loadCallback and fullListener are called without null checks in this class, so both must
        // be set.
        loadCallback.onError("csj", adKey);
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
        if (owner.loadStatusMap.get(adKey)) {
            return;
        }
        owner.loadStatusMap.put(adKey, true);
        // There is no floor check; owner.price is reported unchanged.
        AdReporter.reportLoad("csj", owner.price, adKey, codeId);
        loadCallback.onSuccess("csj", adKey, owner.price);
        fullListener.onLoad();
        owner.fullScreenAd = ttFullScreenVideoAd;
        // The ad is stored and shown straight after the load callbacks, so a successful load
        // always leads to showAd.
        owner.showAd(activity, codeId, extra, ttFullScreenVideoAd, fullListener);
    }

    @Override
    public void onFullScreenVideoCached() {
    }

    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
    }

    public CsjFullScreenLoadListener(CsjAdapter owner, String adKey, String codeId, AdLoadCallback loadCallback, CJFullListener fullListener, Activity activity, String extra) {
        this.owner = owner;
        this.adKey = adKey;
        this.codeId = codeId;
        this.loadCallback = loadCallback;
        this.fullListener = fullListener;
        this.activity = activity;
        this.extra = extra;
    }
}
