/*
 * Receives the banner load result from the express ad SDK for one posId. Whichever of error or
 * load arrives first sets loader.loadStatusMap[posId] to true, and later callbacks are ignored. On
 * error it reports and logs the code and calls loadCallback.onError. On load it reports with the
 * loader's price, hands the first ad to loader.bindBannerAd and then renders it.
 */
package cj.mobile.ad;

import android.app.Activity;

import cj.mobile.listener.CJBannerListener;
import cj.mobile.common.AdLoadCallback;
import cj.mobile.common.AdReporter;
import cj.mobile.common.Logger;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class CsjBannerAdListener implements TTAdNative.NativeExpressAdListener {

    public final CsjAdapter loader;
    public final String posId;
    public final String reqId;
    public final AdLoadCallback loadCallback;
    public final Activity activity;
    public final String cjPosId;
    public final CJBannerListener bannerListener;

    public CsjBannerAdListener(CsjAdapter loader, String posId, String reqId, AdLoadCallback loadCallback, Activity activity, String cjPosId, CJBannerListener bannerListener) {
        this.loader = loader;
        this.posId = posId;
        this.reqId = reqId;
        this.loadCallback = loadCallback;
        this.activity = activity;
        this.cjPosId = cjPosId;
        this.bannerListener = bannerListener;
    }

    @Override
    public void onError(int code, String message) {
        // The Boolean is unboxed, so the loader has to hold an entry for posId before the SDK
        // calls back.
        if (loader.loadStatusMap.get(posId)) {
            return;
        }
        loader.loadStatusMap.put(posId, true);
        AdReporter.reportError("csj", posId, reqId, code);
        Logger.error("banner", "csj" + code + "---" + message);
        loadCallback.onError("csj", posId);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        if (loader.loadStatusMap.get(posId)) {
            return;
        }
        loader.loadStatusMap.put(posId, true);
        AdReporter.reportLoad("csj", loader.price, posId, reqId);
        // Only the first ad is used, and get(0) is read directly, so the list has to hold at least
        // one ad.
        loader.bindBannerAd(activity, list.get(0), reqId, cjPosId, bannerListener, loadCallback);
        // render runs only after bindBannerAd returns, so any binding done there is in place
        // before rendering starts.
        list.get(0).render();
    }
}
