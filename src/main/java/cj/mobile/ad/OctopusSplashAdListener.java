/*
 * Passes one splash ad's events for a posId on to the app's splash listener and load callback. The
 * price, userId and settle flags live in a shared AdHolder. onAdLoaded and onAdFailedToLoad both
 * check and set holder.loadedFlags[posId], so the first of them or the holder's timeout is the
 * only outcome reported. Show, click and close are forwarded without that check, and tick events
 * are ignored. Both the callback and the listener may be null here, and each call is guarded.
 */
package cj.mobile.ad;

import android.app.Activity;

import cj.mobile.listener.CJSplashListener;
import cj.mobile.common.AdLoadCallback;
import cj.mobile.common.AdReporter;
import cj.mobile.common.Logger;

import com.octopus.group.AdListener;

public class OctopusSplashAdListener implements AdListener {

    public final AdHolder holder;
    public final String posId;
    public final String reqId;
    public final AdLoadCallback loadCallback;
    public final CJSplashListener splashListener;
    public final Activity activity;
    public final String cjPosId;

    public OctopusSplashAdListener(AdHolder holder, String posId, String reqId, AdLoadCallback loadCallback, CJSplashListener splashListener, Activity activity, String cjPosId) {
        this.holder = holder;
        this.posId = posId;
        this.reqId = reqId;
        this.loadCallback = loadCallback;
        this.splashListener = splashListener;
        this.activity = activity;
        this.cjPosId = cjPosId;
    }

    @Override
    public void onAdShown() {
        // The price and userId reported here are read from the holder at show time.
        AdReporter.reportShow(activity, cjPosId, "zy", posId, holder.price, holder.userId, reqId);
        if (splashListener != null) {
            splashListener.onShow();
        }
    }

    @Override
    public void onAdClicked() {
        if (splashListener != null) {
            splashListener.onClick();
        }
    }

    @Override
    public void onAdClosed() {
        if (splashListener != null) {
            splashListener.onClose();
        }
    }

    @Override
    public void onAdLoaded() {
        // If the holder's timeout already fired, a late load is dropped and the app never gets
        // onLoad for it.
        if (holder.loadedFlags.get(posId)) {
            return;
        }
        holder.loadedFlags.put(posId, true);
        // holder.price is both the reported load value and the price handed to loadCallback.
        AdReporter.reportLoad("zy", holder.price, posId, reqId);
        if (loadCallback != null) {
            loadCallback.onSuccess("zy", posId, holder.price);
        }
        // The app's onLoad follows the load callback, so the price is already handed over.
        if (splashListener != null) {
            splashListener.onLoad();
        }
    }

    @Override
    public void onAdTick(long millisUntilFinished) {

    }

    @Override
    public void onAdFailedToLoad(int code) {
        // A failure that comes after a load or timeout for the same posId is ignored.
        if (holder.loadedFlags.get(posId)) {
            return;
        }
        holder.loadedFlags.put(posId, true);
        AdReporter.reportError("zy", posId, reqId, code);
        Logger.error("splash", "zy-" + posId + "-" + code);
        if (loadCallback != null) {
            loadCallback.onError("zy", posId);
        }
    }
}
