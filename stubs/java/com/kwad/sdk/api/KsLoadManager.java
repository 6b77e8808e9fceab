// Stand-in for the Kuaishou (KS) SDK: loads from the shared fill table.
package com.kwad.sdk.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.AdNetworks;

public class KsLoadManager {
    static Context context;

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);

        void onRewardVideoResult(List<KsRewardVideoAd> ads);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String message);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface DrawAdListener {
        void onError(int code, String message);

        void onDrawAdLoad(List<KsDrawAd> ads);
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener l) {
        AdNetworks.load(String.valueOf(scene.posId), ecpm -> {
            List<KsRewardVideoAd> ads = Collections.singletonList(new KsRewardVideoAd(ecpm));
            l.onRewardVideoAdLoad(ads);
            l.onRewardVideoResult(ads);
        }, l::onError);
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener l) {
        AdNetworks.load(String.valueOf(scene.posId), ecpm -> {
            l.onRequestResult(1);
            l.onSplashScreenAdLoad(new KsSplashScreenAd(ecpm));
        }, l::onError);
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener l) {
        AdNetworks.load(String.valueOf(scene.posId), ecpm -> {
            List<KsFeedAd> ads = new ArrayList<>();
            // This always returns at least one ad, and all of them share one eCPM; the real SDK
            // can return fewer ads than adNum, each priced on its own.
            for (int i = 0; i < Math.max(1, scene.adNum); i++) {
                ads.add(new KsFeedAd(ecpm));
            }
            l.onFeedAdLoad(ads);
        }, l::onError);
    }

    public void loadDrawAd(KsScene scene, DrawAdListener l) {
        AdNetworks.load(String.valueOf(scene.posId), ecpm -> {
            List<KsDrawAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, scene.adNum); i++) {
                ads.add(new KsDrawAd(ecpm));
            }
            l.onDrawAdLoad(ads);
        }, l::onError);
    }

    public KsContentPage loadContentPage(KsScene scene) {
        return new KsContentPage(scene.posId);
    }
}
