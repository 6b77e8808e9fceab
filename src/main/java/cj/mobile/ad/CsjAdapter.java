/*
 * Holds the state of one csj ad across formats and binds the csj interaction callbacks to the
 * caller's listeners. A caller marks a position id false in loadStatusMap and may post a message
 * carrying that id to timeoutHandler; the handler reports a timeout only while the entry is still
 * open. bindSplashAd, bindBannerAd and showAd store the ad they receive and forward its events,
 * reporting each show with price and userId. The banner path also reports render success or
 * failure to an AdLoadCallback and, when bannerContainer is set, puts the rendered view into it.
 */
package cj.mobile.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import cj.mobile.common.AdLoadCallback;
import cj.mobile.common.AdReporter;
import cj.mobile.common.Logger;
import cj.mobile.listener.CJBannerListener;
import cj.mobile.listener.CJFullListener;
import cj.mobile.listener.CJSplashListener;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-slot state for csj ads of every format. loadStatusMap[posId] is false while a load is open
 * and true once a result, an error or the timeout settled it.
 */
public class CsjAdapter {
    public int price;
    public String posId;
    public String reqId;
    /**
     * The tag under which the timeout handler logs its error.
     */
    public String logTag;
    public AdLoadCallback loadCallback;
    public Map<String, Boolean> loadStatusMap = new HashMap<>();
    public boolean serviceShow;
    public String userId;
    public String extend;
    public TTRewardVideoAd rewardVideoAd;
    public TTFullScreenVideoAd fullScreenAd;
    public TTSplashAd splashAd;
    public TTNativeExpressAd expressAd;
    /**
     * Set for banners when rendering succeeds.
     */
    public View expressAdView;
    /**
     * When set, a rendered banner replaces all of this container's children.
     */
    public ViewGroup bannerContainer;
    public Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String id = (String) msg.obj;
            // get is unboxed, so the id must have been put into loadStatusMap before its timeout
            // message fires.
            if (loadStatusMap.get(id)) {
                return;
            }
            loadStatusMap.put(id, true);
            Logger.error(logTag, "csj-" + id + "----timeOut");
            AdReporter.reportError("csj", id, reqId, "timeOut");
            if (loadCallback != null) {
                loadCallback.onError("csj", id);
            }
        }
    };

    /** Forgets the last loaded reward ad before a new load. */
    public void reset() {
        // Clears only the reward ad; ads of the other formats stay as they are.
        rewardVideoAd = null;
    }

    public void bindSplashAd(final Activity activity, TTSplashAd ad, final String reqId, final String cjPosId, final CJSplashListener listener) {
        splashAd = ad;
        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                // Reports the posId field, so it must be set before the splash is shown; reqId
                // comes from the parameter.
                AdReporter.reportShow(activity, cjPosId, "csj", posId, price, userId, reqId);
                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onAdSkip() {
                if (listener != null) {
                    listener.onClose();
                }
            }

            // The end of the countdown also maps to onClose, just like a skip.
            @Override
            public void onAdTimeOver() {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }

    public void bindBannerAd(final Activity activity, TTNativeExpressAd ad, final String reqId, final String cjPosId, final CJBannerListener listener, final AdLoadCallback callback) {
        expressAd = ad;
        ad.setDislikeCallback(activity, new BannerDislikeListener(this, activity, listener, ad));
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                AdReporter.reportShow(activity, cjPosId, "csj", posId, price, userId, reqId);
                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onRenderFail(View view, String message, int code) {
                AdReporter.reportError("csj", posId, reqId, code);
                Logger.error("banner", "csj-" + posId + "-" + code + "---" + message);
                if (callback != null) {
                    callback.onError("csj", posId);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // The view is stored before any callback, so code that reads expressAdView from
                // onSuccess finds it.
                expressAdView = view;
                if (callback != null) {
                    callback.onSuccess("csj", posId, price);
                }
                if (listener != null) {
                    listener.onLoad();
                }
                if (bannerContainer != null) {
                    // The old children are removed first, so the container holds only the newest
                    // banner.
                    bannerContainer.removeAllViews();
                    bannerContainer.addView(view);
                }
            }

            @Override
            public void onAdDismiss() {
            }
        });
    }

    public void showAd(final Activity activity, final String reqId, final String cjPosId, TTFullScreenVideoAd ad, final CJFullListener listener) {
        fullScreenAd = ad;
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                AdReporter.reportShow(activity, cjPosId, "csj", posId, price, userId, reqId);
                // As in the Baidu reward path, show and video start are reported together.
                listener.onShow();
                listener.onVideoStart();
            }

            @Override
            public void onAdVideoBarClick() {
                listener.onClick();
            }

            @Override
            public void onAdClose() {
                listener.onClose();
            }

            @Override
            public void onVideoComplete() {
                listener.onVideoEnd();
            }

            @Override
            public void onSkippedVideo() {
            }
        });
        // The listener is attached before the ad is shown, so the first show event reaches it.
        ad.showFullScreenVideoAd(activity);
    }
}
