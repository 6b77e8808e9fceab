// Stand-in for the CSJ (Pangle) SDK: a loaded splash ad with a plain view.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import stubs.AdNetworks;

public class TTSplashAd {
    public final int ecpm;
    private final Context context;
    private View view;
    private AdInteractionListener listener;

    public TTSplashAd(Context context, int ecpm) {
        this.context = context;
        this.ecpm = ecpm;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    public int getECPM() {
        return ecpm;
    }

    public void setSplashInteractionListener(AdInteractionListener l) {
        listener = l;
    }

    /** The splash view; once asked for, it shows and then times out (show, close). */
    public View getSplashView() {
        if (view == null) {
            view = AdNetworks.view(context, "csj splash");
            AdNetworks.post(() -> {
                if (listener != null) {
                    listener.onAdShow(view, 1);
                    listener.onAdTimeOver();
                }
            });
        }
        return view;
    }
}
