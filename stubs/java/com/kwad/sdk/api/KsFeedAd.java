// Stand-in for the Kuaishou (KS) SDK: a feed ad with a plain view.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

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

    /** The feed view: first attach → onAdShow, click → onAdClicked, close() or the "close" child → onDislikeClicked. */
    public View getFeedView(Context context) {
        FrameLayout view = AdNetworks.view(context, "ks feed");
        AdNetworks.addClose(view, this::close);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked();
            }
        });
        AdNetworks.onFirstAttach(view, () -> {
            if (listener != null) {
                listener.onAdShow();
            }
        });
        return view;
    }

    public void close() {
        if (listener != null) {
            listener.onDislikeClicked();
        }
    }
}
