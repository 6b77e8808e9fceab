// Stand-in for the GDT (Tencent) SDK: a reward video loaded from the shared fill table.
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

import stubs.AdNetworks;

public class RewardVideoAD {
    public final String posId;
    public int ecpm = -1;
    public int shows;
    public DownloadConfirmListener downloadConfirmListener;
    public Map<String, Object> winInfo;
    public Map<String, Object> lossInfo;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener l) {
        downloadConfirmListener = l;
    }

    public void loadAD() {
        AdNetworks.load(posId, value -> {
            ecpm = value;
            listener.onADLoad();
            listener.onVideoCached();
        }, (code, message) -> listener.onError(new AdError(code, message)));
    }

    public void showAD() {
        shows++;
        Map<String, Object> reward = new HashMap<>();
        reward.put("transId", posId + "-" + shows);
        // All callbacks fire in one posted task with no video played; the real SDK rewards and
        // closes only after playback.
        AdNetworks.post(() -> {
            listener.onADShow();
            listener.onADExpose();
            listener.onReward(reward);
            listener.onVideoComplete();
            listener.onADClose();
        });
    }

    public int getECPM() {
        return ecpm;
    }

    public void sendWinNotification(Map<String, Object> map) {
        winInfo = map;
    }

    public void sendLossNotification(Map<String, Object> map) {
        lossInfo = map;
    }
}
