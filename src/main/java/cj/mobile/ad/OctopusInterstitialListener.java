package cj.mobile.ad;

import android.app.Activity;

import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.common.AdLoadCallback;
import cj.mobile.common.AdReporter;
import cj.mobile.common.Logger;

import com.octopus.group.InterstitialAdListener;

/**
 * Bridges interstitial callbacks to the CJ interstitial listener. loadCallback and
 * interstitialListener are called without null checks, so both must be set.
 */
public class OctopusInterstitialListener implements InterstitialAdListener {

    public final AdHolder slot;
    public final String slotId;
    public final String requestTag;
    public final AdLoadCallback loadCallback;
    public final CJInterstitialListener interstitialListener;
    public final Activity activity;
    public final String adTag;

    public OctopusInterstitialListener(AdHolder slot, String slotId, String requestTag, AdLoadCallback loadCallback, CJInterstitialListener interstitialListener, Activity activity, String adTag) {
        this.slot = slot;
        this.slotId = slotId;
        this.requestTag = requestTag;
        this.loadCallback = loadCallback;
        this.interstitialListener = interstitialListener;
        this.activity = activity;
        this.adTag = adTag;
    }

    @Override
    public void onAdLoaded() {
        // Load, failure and the holder's timeout share loadedFlags, so only the first outcome per
        // slot reaches loadCallback.
        if (slot.loadedFlags.get(slotId)) {
            return;
        }
        slot.loadedFlags.put(slotId, true);
        // The report is sent before success is signalled, and both use slot.price as the price.
        AdReporter.reportLoad("zy", slot.price, slotId, requestTag);
        loadCallback.onSuccess("zy", slotId, slot.price);
        interstitialListener.onLoad();
    }

    @Override
    public void onAdShown() {
        AdReporter.reportShow(activity, adTag, "zy", slotId, slot.price, slot.codeId, requestTag);
        interstitialListener.onShow();
    }

    @Override
    public void onAdClick() {
        interstitialListener.onClick();
    }

    @Override
    public void onAdFailed(int i) {
        // A failure that arrives after a load or timeout for this slot is dropped.
        if (slot.loadedFlags.get(slotId)) {
            return;
        }
        slot.loadedFlags.put(slotId, true);
        AdReporter.reportError("zy", slotId, requestTag, i);
        Logger.error("interstitial", "zy-" + slotId + "-" + i);
        loadCallback.onError("zy", slotId);
    }

    @Override
    public void onAdClosed() {
        interstitialListener.onClose();
    }
}
