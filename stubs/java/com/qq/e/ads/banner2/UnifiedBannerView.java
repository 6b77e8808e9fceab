// Stand-in for the GDT (Tencent) SDK: a banner, a plain view (bidding notices only).
package com.qq.e.ads.banner2;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.Map;

public class UnifiedBannerView extends FrameLayout {
    public int ecpm;
    public Map<String, Object> winInfo;
    public Map<String, Object> lossInfo;

    public UnifiedBannerView(Context context) {
        super(context);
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
