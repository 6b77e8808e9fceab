// Stand-in for the Sigmob SDK: the newer interstitial (held only).
package com.sigmob.windad.newInterstitial;

public class WindNewInterstitialAd {
}
