// Stand-in for the wxcjym (ym) SDK: loads reward ads from the shared fill table.
package com.wxcjym.views;

import com.wxcjym.YmRewardAd;
import com.wxcjym.YmRewardAdListener;
import com.wxcjym.YmScene;

import stubs.AdNetworks;

public class YmLoadManager {
    public void loadRewardAd(YmScene scene, YmRewardAdListener l) {
        String posId = scene.getPosId();
        AdNetworks.load(posId, ecpm -> l.onAdLoaded(new YmRewardAd(posId, ecpm, l)), l::onAdError);
    }
}
