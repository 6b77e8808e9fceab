package cj.mobile.ad;

import android.content.Context;

import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.interstitial.WMInterstitialAd;
import com.windmill.sdk.reward.WMRewardAd;
import com.windmill.sdk.splash.WMSplashAd;

import cj.mobile.common.Logger;

/**
 * Per-load state for Windmill ads. platformTag defaults to "bid" and serves as the network tag in
 * reports and callbacks.
 */
public class WindmillAdHolder {
    public WMSplashAd splashAd;
    public WMRewardAd rewardAd;
    public WMInterstitialAd interstitialAd;
    public String logTag;
    public int price;
    public String extend;
    public String platformTag = "bid";
    public boolean serviceShow;
    public String userId;

    public void init(Context context, String appId) {
        // Starts the shared Windmill SDK instance with the app id, then logs the SDK version.
        WindMillAd.sharedAds().startWithAppId(context, appId);
        Logger.info("init-sigMill", "version-" + WindMillAd.getVersion());
    }
}
