// Stand-in for the GDT (Tencent) SDK: an interstitial / full-screen ad loaded from the shared fill table.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

import stubs.AdNetworks;

public class UnifiedInterstitialAD {
    public final String posId;
    public int ecpm = -1;
    public int shows;
    public boolean destroyed;
    public DownloadConfirmListener downloadConfirmListener;
    public Map<String, Object> winInfo;
    public Map<String, Object> lossInfo;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdNetworks.load(posId, value -> {
            ecpm = value;
            listener.onADReceive();
            listener.onRenderSuccess();
            listener.onVideoCached();
        }, (code, message) -> listener.onNoAD(new AdError(code, message)));
    }

    public void show() {
        shows++;
        // Opened, exposure and closed fire in one task with no ad drawn; the real SDK closes only
        // when the user dismisses the ad.
        AdNetworks.post(() -> {
            listener.onADOpened();
            listener.onADExposure();
            listener.onADClosed();
        });
    }

    public void show(Activity activity) {
        show();
    }

    public int getECPM() {
        return ecpm;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener l) {
        downloadConfirmListener = l;
    }

    public void sendWinNotification(Map<String, Object> map) {
        winInfo = map;
    }

    public void sendLossNotification(Map<String, Object> map) {
        lossInfo = map;
    }

    public void destroy() {
        destroyed = true;
    }
}
