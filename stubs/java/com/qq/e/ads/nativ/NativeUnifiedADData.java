// Stand-in for the GDT (Tencent) SDK: a native (self-render) ad's data.
package com.qq.e.ads.nativ;

import java.util.Map;

public class NativeUnifiedADData {
    public int ecpm;
    public Map<String, Object> winInfo;
    public Map<String, Object> lossInfo;

    public NativeUnifiedADData(int ecpm) {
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
