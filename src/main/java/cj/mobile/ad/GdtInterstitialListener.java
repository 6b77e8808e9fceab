/*
 * Handles unified interstitial events for a GdtAdHolder. onADReceive and onNoAD settle the load
 * through holder.loadedMap, so only the first result reaches the load callback. A bidding load
 * below holder.price fails; otherwise holder.price becomes the eCPM. Open, click and close go to
 * the CJFullListener, and the show is reported at holder.price.
 */
package cj.mobile.ad;

import android.app.Activity;

import cj.mobile.listener.CJFullListener;
import cj.mobile.download.DownloadConfirm;
import cj.mobile.common.AdLoadCallback;
import cj.mobile.common.AdReporter;
import cj.mobile.common.Logger;
import cj.mobile.util.StringUtil;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

public class GdtInterstitialListener implements UnifiedInterstitialADListener {
    public final GdtAdHolder holder;
    public final String posId;
    public final String requestId;
    public final AdLoadCallback callback;
    public final Activity activity;
    public final String cjPosId;
    public final CJFullListener listener;

    @Override
    public void onADReceive() {
        // Already settled, for example by a timeout or an earlier result, so this one is ignored.
        if (holder.loadedMap.get(posId)) {
            return;
        }
        holder.loadedMap.put(posId, true);
        if (holder.biddingEnabled) {
            // Floor check: with price 100, eCPM 90 fails the load and keeps price 100, while eCPM
            // 110 sets price to 110 and goes on to success.
            if (holder.interstitialAd.getECPM() < holder.price) {
                AdReporter.reportError("gdt", posId, requestId, "bidding-eCpm<后台设定");
                Logger.error(holder.logTag, StringUtil.newBuilder("gdt-").append(posId).append("-").append(holder.interstitialAd.getECPM()).append("-bidding-eCpm<后台设定").toString());
                callback.onError("gdt", posId);
                return;
            }
            holder.price = holder.interstitialAd.getECPM();
        }
        // The load is reported at the price after the bidding update, or at the unchanged price
        // when bidding is off.
        AdReporter.reportLoad("gdt", holder.price, posId, requestId);
        if (holder.interstitialAd != null) {
            // The download confirm listener is attached before onSuccess, so a show that
            // follows it already has the listener.
            holder.interstitialAd.setDownloadConfirmListener(DownloadConfirm.LISTENER);
        }
        if (callback != null) {
            callback.onSuccess("gdt", posId, holder.price);
        }
    }

    @Override
    public void onVideoCached() {
    }

    @Override
    public void onNoAD(AdError adError) {
        // Settles the load as failed without setting holder.biddingLost, so a later reportLoss
        // sends lossReason 1 unless something else set it.
        if (holder.loadedMap.get(posId)) {
            return;
        }
        holder.loadedMap.put(posId, true);
        AdReporter.reportError("gdt", posId, requestId, adError.getErrorCode());
        if (callback != null) {
            callback.onError("gdt", posId);
        }
        Logger.error(holder.logTag, StringUtil.newBuilder("gdt").append(adError.getErrorCode()).append("---").append(adError.getErrorMsg()).toString());
    }

    @Override
    public void onADExposure() {
    }

    @Override
    public void onADClicked() {
        if (listener != null) {
            listener.onClick();
        }
    }

    @Override
    public void onADLeftApplication() {
    }

    @Override
    public void onADOpened() {
        // Reports the show against cjPosId and holder.userId before the listener hears onShow.
        AdReporter.reportShow(activity, cjPosId, "gdt", posId, holder.price, holder.userId, requestId);
        if (listener != null) {
            listener.onShow();
        }
    }

    @Override
    public void onADClosed() {
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    public void onRenderSuccess() {
    }

    @Override
    public void onRenderFail() {
    }

    public GdtInterstitialListener(GdtAdHolder holder, String posId, String requestId, AdLoadCallback callback, Activity activity, String cjPosId, CJFullListener listener) {
        this.holder = holder;
        this.posId = posId;
        this.requestId = requestId;
        this.callback = callback;
        this.activity = activity;
        this.cjPosId = cjPosId;
        this.listener = listener;
    }
}
