// Stand-in for the Octopus (zy) SDK: splash callbacks.
package com.octopus.group;

public interface AdListener {
    void onAdShown();

    void onAdClicked();

    void onAdClosed();

    void onAdLoaded();

    void onAdTick(long millisUntilFinished);

    void onAdFailedToLoad(int code);
}
