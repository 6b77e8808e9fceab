// Stand-in for the CSJ (Pangle) SDK: loads every format from the shared fill table.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import stubs.AdNetworks;

public class TTAdNative {
    private final Context context;

    public TTAdNative(Context context) {
        this.context = context;
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener l) {
        AdNetworks.load(slot.codeId, ecpm -> l.onRewardVideoAdLoad(new TTRewardVideoAd(ecpm)), l::onError);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener l) {
        AdNetworks.load(slot.codeId, ecpm -> {
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                ads.add(new TTNativeExpressAd(context, slot, ecpm));
            }
            l.onNativeExpressAdLoad(ads);
        }, l::onError);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener l) {
        loadNativeExpressAd(slot, l);
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener l) {
        AdNetworks.load(slot.codeId, ecpm -> {
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd(ecpm);
            l.onFullScreenVideoAdLoad(ad);
            l.onFullScreenVideoCached();
            l.onFullScreenVideoCached(ad);
        }, l::onError);
    }

    /**
     * In this stub, timeoutMs is ignored and onTimeout never fires, whereas the real SDK reports a
     * timeout when loading takes too long.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener l, int timeoutMs) {
        AdNetworks.load(slot.codeId, ecpm -> l.onSplashAdLoad(new TTSplashAd(context, ecpm)), l::onError);
    }
}
