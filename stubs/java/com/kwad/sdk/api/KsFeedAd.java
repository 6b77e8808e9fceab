// Stand-in for the Kuaishou (KS) SDK: a feed ad with a plain view.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import stubs.AdNetworks;

public class KsFeedAd {
    public final int ecpm;
    private AdInteractionListener listener;

    public KsFeedAd(int ecpm) {
        this.ecpm = ecpm;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDislikeClicked();
    }

    public int getECPM() {
        return ecpm;
    }

    public void setAdInteractionListener(AdInteractionListener l) {
        listener = l;
    }

    /** The feed view; once asked for, it is shown (show). */
    public View getFeedView(Context context) {
        View view = AdNetworks.view(context, "ks feed");
        AdNetworks.post(() -> {
            if (listener != null) {
                listener.onAdShow();
            }
        });
        return view;
    }
}
