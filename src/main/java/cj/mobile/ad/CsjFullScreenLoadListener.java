/*
 * Settles one csj full-screen video load for posId through the owner's shared loadStatusMap, so
 * only the first of onError and onFullScreenVideoAdLoad acts. An error is reported, logged and
 * passed to the load callback as a failure. A loaded ad is reported at owner.price, announced to
 * loadCallback and fullListener, stored on the owner and then shown at once through owner.showAd.
 * The posId must already be in loadStatusMap, because unboxing a missing value throws.
 */
package cj.mobile.ad;

import android.app.Activity;

import cj.mobile.common.AdLoadCallback;
import cj.mobile.common.AdReporter;
import cj.mobile.common.Logger;
import cj.mobile.listener.CJFullListener;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class CsjFullScreenLoadListener implements TTAdNative.FullScreenVideoAdListener {

    public final CsjAdapter owner;
    public final String posId;
    public final String reqId;
    public final AdLoadCallback loadCallback;
    public final CJFullListener fullListener;
    public final Activity activity;
    public final String cjPosId;

    @Override
    public void onError(int code, String message) {
        // A true value means another callback already settled this posId, so nothing is reported
        // twice.
        if (owner.loadStatusMap.get(posId)) {
            return;
        }
        owner.loadStatusMap.put(posId, true);
        AdReporter.reportError("csj", posId, reqId, code);
        Logger.error(owner.logTag, "csj" + code + "---" + message);
        loadCallback.onError("csj", posId);
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
        if (owner.loadStatusMap.get(posId)) {
            return;
        }
        owner.loadStatusMap.put(posId, true);
        // There is no floor check; owner.price is reported unchanged.
        AdReporter.reportLoad("csj", owner.price, posId, reqId);
        loadCallback.onSuccess("csj", posId, owner.price);
        fullListener.onLoad();
        // The ad is stored on the owner before showAd runs, so the owner holds it while it is
        // being shown.
        owner.fullScreenAd = ttFullScreenVideoAd;
        // Showing follows loading directly, so a successful load here always leads straight to
        // display.
        owner.showAd(activity, reqId, cjPosId, ttFullScreenVideoAd, fullListener);
    }

    @Override
    public void onFullScreenVideoCached() {
    }

    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
    }

    public CsjFullScreenLoadListener(CsjAdapter owner, String posId, String reqId, AdLoadCallback loadCallback, CJFullListener fullListener, Activity activity, String cjPosId) {
        this.owner = owner;
        this.posId = posId;
        this.reqId = reqId;
        this.loadCallback = loadCallback;
        this.fullListener = fullListener;
        this.activity = activity;
        this.cjPosId = cjPosId;
    }
}
