// Stand-in for the Kuaishou (KS) SDK: a full-screen video (held only).
package com.kwad.sdk.api;

public class KsFullScreenVideoAd {
    public int ecpm;

    public int getECPM() {
        return ecpm;
    }
}
