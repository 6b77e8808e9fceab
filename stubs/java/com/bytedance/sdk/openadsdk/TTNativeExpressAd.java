// Stand-in for the CSJ (Pangle) SDK: an express (banner / feed / draw) ad with a plain view.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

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
        this.view = AdNetworks.view(context, "csj express");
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

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    /** Renders, then plays as a user who watches to the end would (render success, show, video start, video end). */
    public void render() {
        AdNetworks.post(() -> {
            rendered = true;
            if (interactionListener != null) {
                interactionListener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
                interactionListener.onAdShow(view, 1);
            }
            if (videoListener != null) {
                videoListener.onVideoLoad();
                videoListener.onVideoAdStartPlay();
                videoListener.onVideoAdComplete();
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
