// Stand-in for the Kuaishou (KS) SDK: an interstitial (held only).
package com.kwad.sdk.api;

public class KsInterstitialAd {
    public int ecpm;

    public int getECPM() {
        return ecpm;
    }
}
