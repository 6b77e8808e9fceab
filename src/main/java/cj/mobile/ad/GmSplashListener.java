/*
 * Implements the GM splash ad listener with empty callbacks; the constructor takes a
 * GmSplashHolder but keeps no reference to it.
 */
package cj.mobile.ad;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;

public class GmSplashListener implements GMSplashAdListener {
    @Override
    public void onAdShow() {

    }

    @Override
    public void onAdShowFail(AdError adError) {

    }

    @Override
    public void onAdSkip() {

    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onAdDismiss() {

    }

    public GmSplashListener(GmSplashHolder holder) {
    }
}
