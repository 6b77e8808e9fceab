/*
 * Loads one template feed ad per call through AdSlotRequest. It accepts gdt entries while
 * gdtEnabled and ks entries while ksEnabled; any other entry is passed over to the next. A gdt
 * entry loads through NativeExpressAD with a GdtAdHolder and a 1500 ms timeout message. A ks entry
 * loads a feed ad through the Kwai SDK and keeps that ad's view. Both paths report to the
 * request's onSuccess, which hands the matching view to loadSuccess. Each call builds its own
 * request object, so a later load never overwrites the view of an earlier one.
 */
package cj.mobile;

import android.app.Activity;
import android.os.Message;
import android.view.View;

import cj.mobile.ad.GdtAdHolder;
import cj.mobile.ad.GdtNativeExpressListener;
import cj.mobile.ad.KsAdapter;
import cj.mobile.common.AdLoadCallback;
import cj.mobile.common.DeviceUtils;
import cj.mobile.listener.CJNativeExpressListener;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.qq.e.ads.nativ.NativeExpressAD;

import java.util.List;

/**
 * 信息流模板广告: each load hands one rendered view to loadSuccess, or calls onError. Views of
 * earlier loads stay valid, so one instance serves a whole list.
 */
public class CJNativeExpress {

    /**
     * @param width  the ad's width in px
     * @param height the ad's height in px, 0 for automatic
     */
    public void loadAd(Activity activity, int width, int height, String advertId, final CJNativeExpressListener listener) {
        new AdSlotRequest(activity, advertId) {
            // gdt holds the state of a gdt entry and view holds the view of a ks entry; onSuccess
            // chooses between them by plat.
            GdtAdHolder gdt;
            View view;

            @Override
            boolean load(String plat, String id) {
                if (plat.equals("gdt") && DeviceUtils.gdtEnabled) {
                    gdt = new GdtAdHolder();
                    gdt.logTag = "NativeExpress";
                    gdt.posId = id;
                    gdt.reqId = requestId;
                    gdt.callback = this;
                    gdt.loadedMap.put(id, false);
                    Message msg = new Message();
                    msg.obj = id;
                    gdt.timeoutHandler.sendMessageDelayed(msg, 1500);
                    // loadAD(1) asks the gdt SDK for a single ad.
                    new NativeExpressAD(activity, id, new GdtNativeExpressListener(gdt, id, this, requestId, activity, advertId, listener)).loadAD(1);
                    return true;
                }
                if (plat.equals("ks") && DeviceUtils.ksEnabled) {
                    loadKsFeed(id);
                    return true;
                }
                return false;
            }

            // Unlike the gdt path, no timeout message is posted here, so a ks entry ends only
            // through one of the two listener callbacks below.
            void loadKsFeed(final String id) {
                final AdLoadCallback callback = this;
                final KsAdapter ks = new KsAdapter();
                ks.initSdk(activity, DeviceUtils.ksAppId);
                ks.posId = id;
                // Long.valueOf throws NumberFormatException for an id that is not numeric.
                KsAdSDK.getLoadManager().loadConfigFeedAd(new KsScene.Builder(Long.valueOf(id)).build(), new KsLoadManager.FeedAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        callback.onError("ks", id);
                    }

                    @Override
                    public void onFeedAdLoad(List<KsFeedAd> list) {
                        // A null or empty list counts as an error, so the request goes on to the
                        // next entry.
                        if (list == null || list.isEmpty()) {
                            callback.onError("ks", id);
                            return;
                        }
                        ks.feedAd = list.get(0);
                        // The feed ad's eCPM is kept as minEcpm and passed to onSuccess as this
                        // entry's price.
                        ks.minEcpm = ks.feedAd.getECPM();
                        ks.feedView = ks.feedAd.getFeedView(activity);
                        ks.bindFeedListener(activity, requestId, advertId, ks.feedView, ks.feedAd, listener);
                        view = ks.feedView;
                        callback.onSuccess("ks", id, ks.minEcpm);
                    }
                });
            }

            @Override
            public void onSuccess(String plat, String posId, int ecpm) {
                // For gdt the view is read from the holder; for ks it is the feed view stored in
                // view.
                listener.loadSuccess(plat.equals("gdt") ? gdt.expressAdView : view);
            }

            @Override
            void onFailed(String code, String message) {
                listener.onError(code, message);
            }
        }.start();
    }
}
