// Stand-in for the Hailiang (qm) SDK: a loaded ad.
package com.hailiang.advlib.core;

import android.app.Activity;

import stubs.AdNetworks;

public class IMultiAdObject {
    public final int ecpm;
    public int shows;
    public boolean destroyed;
    public Integer winPrice;
    public Integer lossPrice;
    public String lossStatus;
    public String lossWinner;

    public IMultiAdObject(int ecpm) {
        this.ecpm = ecpm;
    }

    public int getECPM() {
        return ecpm;
    }

    public void winNotice(int price) {
        winPrice = price;
    }

    public void lossNotice(int price, String status, String winner) {
        lossPrice = price;
        lossStatus = status;
        lossWinner = winner;
    }

    /**
     * Plays no video; posts show, start, reward, complete and close at once, and never onAdClick.
     */
    public void showRewardVideo(Activity activity, RewardVideoShowListener l) {
        shows++;
        AdNetworks.post(() -> {
            l.onAdShow();
            l.onVideoStart();
            l.onReward();
            l.onVideoComplete();
            l.onAdClose();
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
