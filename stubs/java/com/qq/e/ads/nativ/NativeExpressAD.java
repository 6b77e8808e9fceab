// Stand-in for the GDT (Tencent) SDK: loads native express ads (plain views) from the shared fill table.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import stubs.AdNetworks;

public class NativeExpressAD {
    public final String posId;
    private final Context context;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public interface NativeExpressADListener {
        void onNoAD(AdError error);

        void onADLoaded(List<NativeExpressADView> views);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);
    }

    /**
     * Unlike GDT, which may fill fewer ads than asked, this gives exactly max(1, count) views at
     * one ecpm, or onNoAD.
     */
    public void loadAD(int count) {
        AdNetworks.load(posId, ecpm -> {
            List<NativeExpressADView> views = new ArrayList<>();
            for (int i = 0; i < Math.max(1, count); i++) {
                views.add(new NativeExpressADView(context, ecpm, listener));
            }
            listener.onADLoaded(views);
        }, (code, message) -> listener.onNoAD(new AdError(code, message)));
    }
}
