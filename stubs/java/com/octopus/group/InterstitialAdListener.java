// Stand-in for the Octopus (zy) SDK: interstitial callbacks.
package com.octopus.group;

public interface InterstitialAdListener {
    void onAdLoaded();

    void onAdShown();

    void onAdClick();

    void onAdFailed(int code);

    void onAdClosed();
}
