// Stand-in for the GDT (Tencent) SDK: a splash ad (bidding notices only).
package com.qq.e.ads.splash;

import java.util.Map;

public class SplashAD {
    public int ecpm;
    public Map<String, Object> winInfo;
    public Map<String, Object> lossInfo;

    public SplashAD(int ecpm) {
        this.ecpm = ecpm;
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
