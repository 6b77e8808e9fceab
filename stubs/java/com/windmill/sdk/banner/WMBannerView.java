// Stand-in for the Windmill (ToBid) SDK: a banner, itself a plain view, loaded from the shared fill table.
package com.windmill.sdk.banner;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import stubs.AdNetworks;

public class WMBannerView extends FrameLayout {
    public Integer ecpm;
    public boolean destroyed;
    private WMBannerAdListener listener;
    private AdInfo info;

    public WMBannerView(Context context) {
        super(context);
    }

    public void setAdListener(WMBannerAdListener l) {
        listener = l;
    }

    /** Loads; with fill the content is added and shown (onAdLoadSuccess, onAdShown); click → onAdClicked; close() or the "close" child → onAdClosed. */
    public void loadAd(WMBannerAdRequest request) {
        String id = request.placementId;
        AdNetworks.load(id, value -> {
            ecpm = value;
            info = new AdInfo(value, id);
            removeAllViews();
            FrameLayout content = AdNetworks.view(getContext(), "windmill banner");
            AdNetworks.addClose(content, this::close);
            content.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked(info);
                }
            });
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (listener != null) {
                listener.onAdLoadSuccess(id);
                listener.onAdShown(info);
            }
        }, (code, message) -> {
            if (listener != null) {
                listener.onAdLoadError(new WindMillError(code, message), id);
            }
        });
    }

    public AdInfo getAdInfo() {
        return info;
    }

    /** The user closes the banner: its content goes and onAdClosed is called. */
    public void close() {
        removeAllViews();
        if (listener != null) {
            listener.onAdClosed(info);
        }
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
        listener = null;
    }
}
