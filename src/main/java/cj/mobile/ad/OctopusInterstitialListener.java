/*
 * Passes one interstitial ad's SDK events for a posId on to the app and to the load callback,
 * using the shared AdHolder. Load and failure are settled once through holder.loadedFlags, the map
 * the holder's timeout handler also checks, so the first of load, failure or timeout wins. Shown,
 * click and close events go straight through. loadCallback and interstitialListener are used
 * without null checks, so both have to be given.
 */
package cj.mobile.ad;

import android.app.Activity;

import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.common.AdLoadCallback;
import cj.mobile.common.AdReporter;
import cj.mobile.common.Logger;

import com.octopus.group.InterstitialAdListener;

public class OctopusInterstitialListener implements InterstitialAdListener {

    public final AdHolder holder;
    public final String posId;
    public final String reqId;
    public final AdLoadCallback loadCallback;
    public final CJInterstitialListener interstitialListener;
    public final Activity activity;
    public final String cjPosId;

    public OctopusInterstitialListener(AdHolder holder, String posId, String reqId, AdLoadCallback loadCallback, CJInterstitialListener interstitialListener, Activity activity, String cjPosId) {
        this.holder = holder;
        this.posId = posId;
        this.reqId = reqId;
        this.loadCallback = loadCallback;
        this.interstitialListener = interstitialListener;
        this.activity = activity;
        this.cjPosId = cjPosId;
    }

    @Override
    public void onAdLoaded() {
        if (holder.loadedFlags.get(posId)) {
            return;
        }
        holder.loadedFlags.put(posId, true);
        // The report is sent before success is signalled, and both use holder.price as the price.
        AdReporter.reportLoad("zy", holder.price, posId, reqId);
        loadCallback.onSuccess("zy", posId, holder.price);
        // The app hears onLoad only after loadCallback already has the price.
        interstitialListener.onLoad();
    }

    @Override
    public void onAdShown() {
        // Show events are not gated by loadedFlags, so each onAdShown sends its own report.
        AdReporter.reportShow(activity, cjPosId, "zy", posId, holder.price, holder.userId, reqId);
        interstitialListener.onShow();
    }

    @Override
    public void onAdClick() {
        interstitialListener.onClick();
    }

    @Override
    public void onAdFailed(int code) {
        if (holder.loadedFlags.get(posId)) {
            return;
        }
        holder.loadedFlags.put(posId, true);
        // The numeric failure code is reported as it is and goes into the log line.
        AdReporter.reportError("zy", posId, reqId, code);
        Logger.error("interstitial", "zy-" + posId + "-" + code);
        loadCallback.onError("zy", posId);
    }

    @Override
    public void onAdClosed() {
        interstitialListener.onClose();
    }
}
