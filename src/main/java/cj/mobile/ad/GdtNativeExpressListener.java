/*
 * Receives GDT native express ad events for one placement and turns the first load outcome into a
 * single onSuccess or onError on the AdLoadCallback. The loadedMap entry for placementId in the
 * shared GdtAdHolder marks that outcome as taken, so later load callbacks return early. A loaded
 * view is kept in the holder with its price, and exposure, click and close events go to the
 * CJNativeExpressListener.
 */
package cj.mobile.ad;

import android.app.Activity;

import cj.mobile.common.AdLoadCallback;
import cj.mobile.common.AdReporter;
import cj.mobile.common.Logger;
import cj.mobile.listener.CJNativeExpressListener;
import cj.mobile.util.StringUtil;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class GdtNativeExpressListener implements NativeExpressAD.NativeExpressADListener {
    public final GdtAdHolder loader;
    public final String placementId;
    public final AdLoadCallback callback;
    public final String reqId;
    public final Activity activity;
    public final String cjPosId;
    public final CJNativeExpressListener listener;

    public GdtNativeExpressListener(GdtAdHolder loader, String placementId, AdLoadCallback callback, String reqId, Activity activity, String cjPosId, CJNativeExpressListener listener) {
        this.loader = loader;
        this.placementId = placementId;
        this.callback = callback;
        this.reqId = reqId;
        this.activity = activity;
        this.cjPosId = cjPosId;
        this.listener = listener;
    }

    @Override
    public void onNoAD(AdError adError) {
        // Whichever of onNoAD and onADLoaded sets the flag first wins; any later one for the same
        // placement is dropped.
        if (loader.loadedMap.get(placementId)) {
            return;
        }
        loader.loadedMap.put(placementId, true);
        AdReporter.reportError("gdt", placementId, reqId, adError.getErrorCode());
        Logger.error("NativeExpress", "gdt-" + placementId + adError.getErrorCode() + "---" + adError.getErrorMsg());
        callback.onError("gdt", placementId);
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        if (loader.loadedMap.get(placementId)) {
            return;
        }
        loader.loadedMap.put(placementId, true);
        if (list == null || list.size() == 0) {
            Logger.error(loader.logTag, "gdt---list.size()=0");
            callback.onError("gdt", placementId);
        } else {
            // Only the first view is used. It is stored before the bidding check, so a rejected
            // view still stays in expressAdView.
            loader.expressAdView = list.get(0);
            if (loader.biddingEnabled) {
                int realPrice = loader.expressAdView.getECPM();
                // The returned eCPM must reach the configured price. With price 100, an eCPM of 80
                // fails the load, while 120 passes and replaces price with 120 for the report and
                // the callback.
                if (realPrice < loader.price) {
                    AdReporter.reportError("gdt", placementId, reqId, "bidding-eCpm<后台设定");
                    StringUtil.appendAndLog(StringUtil.newBuilder("gdt-"), placementId, "-bidding-eCpm<后台设定", loader.logTag);
                    if (callback != null) {
                        callback.onError("gdt", placementId);
                    }
                    return;
                }
                loader.price = realPrice;
            }
            loader.adList.add(loader.expressAdView);
            loader.expressAdView.render();
            loader.expressAdView.setTag("0");
            AdReporter.reportLoad("gdt", loader.price, placementId, reqId);
            if (callback != null) {
                callback.onSuccess("gdt", placementId, loader.price);
            }
        }
    }

    /**
     * Render results are not forwarded, because success was already reported from onADLoaded after
     * render() was started.
     */
    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        // The show is reported with the price settled at load time.
        AdReporter.reportShow(activity, cjPosId, "gdt", placementId, loader.price, loader.userId, reqId);
        listener.onShow(nativeExpressADView);
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        listener.onClick(nativeExpressADView);
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        listener.onClose(nativeExpressADView);
        // The listener is told first, while the view is still alive, and then the view is
        // destroyed.
        nativeExpressADView.destroy();
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

}
