/*
 * Shows the oil price screen's interstitial ad as soon as it finishes loading, and ignores every
 * other ad event.
 */
package cj.mobile.oilprice;

import cj.mobile.content.oil.CJOilPriceActivity;
import cj.mobile.listener.CJInterstitialListener;

public class OilInterstitialListener implements CJInterstitialListener {
    /**
     * The screen whose interstitial field holds the ad being loaded.
     */
    public final CJOilPriceActivity activity;

    public OilInterstitialListener(CJOilPriceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onError(String msg, String adId) {

    }

    @Override
    public void onClick() {

    }

    /**
     * The activity itself is the host used for display.
     */
    @Override
    public void onLoad() {
        activity.interstitial.showAd(activity);
    }

    @Override
    public void onClose() {

    }
}
