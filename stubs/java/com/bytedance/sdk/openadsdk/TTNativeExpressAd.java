// Stand-in for the CSJ (Pangle) SDK: an express (banner / feed / draw) ad with a plain view.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import stubs.AdNetworks;

public class TTNativeExpressAd {
    public final int ecpm;
    public final AdSlot slot;
    public boolean canInterruptVideoPlay;
    public boolean rendered;
    public boolean destroyed;
    public TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private final View view;
    private ExpressVideoAdListener videoListener;
    private AdInteractionListener interactionListener;

    public TTNativeExpressAd(Context context, AdSlot slot, int ecpm) {
        this.slot = slot;
        this.ecpm = ecpm;
        FrameLayout frame = AdNetworks.view(context, "csj express");
        AdNetworks.addClose(frame, this::close);
        frame.setOnClickListener(v -> {
            if (interactionListener != null) {
                interactionListener.onAdClicked(v, 1);
            }
        });
        AdNetworks.onFirstAttach(frame, () -> {
            if (interactionListener != null) {
                interactionListener.onAdShow(frame, 1);
            }
            if (videoListener != null) {
                videoListener.onVideoLoad();
                videoListener.onVideoAdStartPlay();
            }
        });
        view = frame;
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onClickRetry();

        void onVideoAdComplete();
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);

        void onAdDismiss();
    }

    public int getECPM() {
        return ecpm;
    }

    public View getExpressAdView() {
        return view;
    }

    public void setVideoAdListener(ExpressVideoAdListener l) {
        videoListener = l;
    }

    public void setCanInterruptVideoPlay(boolean can) {
        canInterruptVideoPlay = can;
    }

    public void setExpressInteractionListener(AdInteractionListener l) {
        interactionListener = l;
    }

    /**
     * The activity is ignored and no dislike dialog is shown; only close() or the close child
     * reaches onSelected.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    /** render() → onRenderSuccess; first attach → onAdShow, video start; complete() → video end; click → onAdClicked; close() or the "close" child → dislike onSelected. */
    public void render() {
        AdNetworks.post(() -> {
            rendered = true;
            if (interactionListener != null) {
                // Rendering always succeeds at the slot's express size; onRenderFail is never
                // called.
                interactionListener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
            }
        });
    }

    public void complete() {
        if (videoListener != null) {
            videoListener.onVideoAdComplete();
        }
    }

    public void close() {
        if (dislikeCallback != null) {
            dislikeCallback.onSelected(0, "close", false);
        }
    }

    /**
     * Only sets the flag; nothing is released, unlike the SDK's destroy.
     */
    public void destroy() {
        destroyed = true;
    }
}
