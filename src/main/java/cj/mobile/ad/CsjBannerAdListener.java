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
    public final String slotId;
    public final String requestTag;
    public final AdLoadCallback loadCallback;
    public final Activity activity;
    public final String adTag;
    public final CJBannerListener bannerListener;

    public CsjBannerAdListener(CsjAdapter loader, String slotId, String requestTag, AdLoadCallback loadCallback, Activity activity, String adTag, CJBannerListener bannerListener) {
        this.loader = loader;
        this.slotId = slotId;
        this.requestTag = requestTag;
        this.loadCallback = loadCallback;
        this.activity = activity;
        this.adTag = adTag;
        this.bannerListener = bannerListener;
    }

    /**
     * Shares loadStatusMap with onNativeExpressAdLoad, so only the first outcome for this slot is
     * forwarded.
     */
    @Override
    public void onError(int i, String s) {
        if (loader.loadStatusMap.get(slotId)) {
            return;
        }
        loader.loadStatusMap.put(slotId, true);
        AdReporter.reportError("csj", slotId, requestTag, i);
        Logger.error("banner", "csj" + i + "---" + s);
        loadCallback.onError("csj", slotId);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        // Only the first ad is used. bindBannerAd receives loadCallback, and this method itself
        // does not call onSuccess.
        if (loader.loadStatusMap.get(slotId)) {
            return;
        }
        loader.loadStatusMap.put(slotId, true);
        AdReporter.reportLoad("csj", loader.price, slotId, requestTag);
        // The ad is bound before render() so that its listeners are attached when render results
        // arrive.
        loader.bindBannerAd(activity, list.get(0), requestTag, adTag, bannerListener, loadCallback);
        list.get(0).render();
    }
}
