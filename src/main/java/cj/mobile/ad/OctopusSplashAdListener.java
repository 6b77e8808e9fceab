package cj.mobile.ad;

import android.app.Activity;

import cj.mobile.listener.CJSplashListener;
import cj.mobile.common.AdLoadCallback;
import cj.mobile.common.AdReporter;
import cj.mobile.common.Logger;

import com.octopus.group.AdListener;

/**
 * Bridges splash callbacks to the CJ splash listener. Both loadCallback and splashListener may be
 * null and are checked on every call.
 */
public class OctopusSplashAdListener implements AdListener {

    public final AdHolder slot;
    public final String slotId;
    public final String requestTag;
    public final AdLoadCallback loadCallback;
    public final CJSplashListener splashListener;
    public final Activity activity;
    public final String adTag;

    public OctopusSplashAdListener(AdHolder slot, String slotId, String requestTag, AdLoadCallback loadCallback, CJSplashListener splashListener, Activity activity, String adTag) {
        this.slot = slot;
        this.slotId = slotId;
        this.requestTag = requestTag;
        this.loadCallback = loadCallback;
        this.splashListener = splashListener;
        this.activity = activity;
        this.adTag = adTag;
    }

    @Override
    public void onAdShown() {
        // The price and codeId reported here are read from the holder at show time.
        AdReporter.reportShow(activity, adTag, "zy", slotId, slot.price, slot.codeId, requestTag);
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
        // Load and failure share loadedFlags with the holder's timeout, so only the first outcome
        // for this slot is reported.
        if (slot.loadedFlags.get(slotId)) {
            return;
        }
        slot.loadedFlags.put(slotId, true);
        // slot.price is both the reported load value and the price handed to loadCallback.
        AdReporter.reportLoad("zy", slot.price, slotId, requestTag);
        if (loadCallback != null) {
            loadCallback.onSuccess("zy", slotId, slot.price);
        }
        if (splashListener != null) {
            splashListener.onLoad();
        }
    }

    @Override
    public void onAdTick(long l) {

    }

    @Override
    public void onAdFailedToLoad(int i) {
        // A failure that arrives after a load or timeout has already been handled is ignored.
        if (slot.loadedFlags.get(slotId)) {
            return;
        }
        slot.loadedFlags.put(slotId, true);
        AdReporter.reportError("zy", slotId, requestTag, i);
        Logger.error("splash", "zy-" + slotId + "-" + i);
        if (loadCallback != null) {
            loadCallback.onError("zy", slotId);
        }
    }
}
