// Stand-in for the Windmill (ToBid) SDK: one native express ad with a plain view.
package com.windmill.sdk.natives;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import java.util.Map;

import stubs.AdNetworks;

public class WMNativeAdData {
    public final int ecpm;
    public boolean rendered;
    public boolean destroyed;
    public DislikeInteractionCallback dislikeCallback;
    private final AdInfo info;
    private final View view;
    private final float width;
    private final float height;
    private NativeAdInteractionListener interactionListener;
    private NativeADMediaListener mediaListener;
    private AppDownloadListener downloadListener;

    public WMNativeAdData(Context context, WMNativeAdRequest request, int ecpm) {
        this.ecpm = ecpm;
        this.info = new AdInfo(ecpm, request.placementId);
        FrameLayout frame = AdNetworks.view(context, "windmill native");
        AdNetworks.addClose(frame, this::close);
        frame.setOnClickListener(v -> {
            if (interactionListener != null) {
                interactionListener.onADClicked(info);
            }
        });
        this.view = frame;
        Map<String, Object> options = request.options;
        width = options != null && options.get("ad_key_width") instanceof Number ? ((Number) options.get("ad_key_width")).floatValue() : 0f;
        height = options != null && options.get("ad_key_height") instanceof Number ? ((Number) options.get("ad_key_height")).floatValue() : 0f;
    }

    public interface NativeAdInteractionListener {
        void onADExposed(AdInfo info);

        void onADClicked(AdInfo info);

        void onADRenderSuccess(AdInfo info, View view, float width, float height);

        void onADError(AdInfo info, WindMillError error);
    }

    public interface NativeADMediaListener {
        void onVideoLoad();

        void onVideoError(WindMillError error);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();
    }

    public interface AppDownloadListener {
        void onIdle();

        void onDownloadActive(long total, long current, String fileName, String appName);

        void onDownloadPaused(long total, long current, String fileName, String appName);

        void onDownloadFailed(long total, long current, String fileName, String appName);

        void onDownloadFinished(long total, String fileName, String appName);

        void onInstalled(String fileName, String appName);
    }

    public interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }

    public AdInfo getAdInfo() {
        return info;
    }

    public View getExpressAdView() {
        return view;
    }

    public boolean isExpressAd() {
        return true;
    }

    /** 1: image ad (4 would be video); plain views here are images. */
    public int getAdPatternType() {
        return 1;
    }

    /** 0: not an app download (1 would be). */
    public int getInteractionType() {
        return 0;
    }

    /** render() → onADRenderSuccess, onADExposed; click → onADClicked; close() or the "close" child → dislike. */
    public void render() {
        AdNetworks.post(() -> {
            rendered = true;
            if (interactionListener != null) {
                interactionListener.onADRenderSuccess(info, view, width, height);
                interactionListener.onADExposed(info);
            }
        });
    }

    public void setInteractionListener(NativeAdInteractionListener l) {
        interactionListener = l;
    }

    /**
     * The media and download listeners are only kept and never called, since every ad here is a
     * non-download image, while the SDK calls them for video and download ads.
     */
    public void setMediaListener(NativeADMediaListener l) {
        mediaListener = l;
    }

    public void setDownloadListener(AppDownloadListener l) {
        downloadListener = l;
    }

    /**
     * The context is ignored and no dislike dialog appears; close() calls the callback at once,
     * where the SDK would first show its dialog.
     */
    public void setDislikeInteractionCallback(Context context, DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    /** The user closes it through the dislike dialog (onShow, onSelected). */
    public void close() {
        if (dislikeCallback != null) {
            dislikeCallback.onShow();
            dislikeCallback.onSelected(0, "close", true);
        }
    }

    public void destroy() {
        destroyed = true;
    }
}
