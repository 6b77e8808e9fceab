// Stand-in for the Windmill (ToBid) SDK: a splash ad (held only).
package com.windmill.sdk.splash;

public class WMSplashAd {
    public boolean destroyed;

    public void destroy() {
        destroyed = true;
    }
}
