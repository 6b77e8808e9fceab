/*
 * Loads one csj express ad for a video feed through AdSlotRequest, accepting only csj entries and
 * only while csjEnabled. The width and height are converted from px to dp for the AdSlot, and the
 * ad is requested through TTAdSdk. VideoFlowAdListener then reports back to this request, and
 * onSuccess hands csj.expressAdView to onLoad.
 */
package cj.mobile;

import android.app.Activity;

import cj.mobile.ad.CsjAdapter;
import cj.mobile.ad.VideoFlowAdListener;
import cj.mobile.cache.CacheHelper;
import cj.mobile.common.DeviceUtils;
import cj.mobile.listener.CJVideoFlowListener;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 视频流广告: one full-page video ad for a feed. Its view goes to onLoad, or onError is called.
 */
public class CJVideoFlow {

    /**
     * @param width  the ad's width in px
     * @param height the ad's height in px
     */
    public void loadAd(Activity activity, String advertId, final int width, final int height, final CJVideoFlowListener listener) {
        new AdSlotRequest(activity, advertId) {
            CsjAdapter csj;

            @Override
            boolean load(String plat, String id) {
                if (!plat.equals("csj") || !DeviceUtils.csjEnabled) {
                    return false;
                }
                csj = new CsjAdapter();
                // Marks the entry as an open load in the adapter's state map. No timeout message
                // is posted for this format.
                csj.loadStatusMap.put(id, false);
                AdSlot slot = new AdSlot.Builder().setCodeId(id)
                        .setExpressViewAcceptedSize(CacheHelper.px2dp(activity, width), CacheHelper.px2dp(activity, height)).build();
                TTAdSdk.getAdManager().createAdNative(activity)
                        .loadNativeExpressAd(slot, new VideoFlowAdListener(csj, id, requestId, this, listener, activity, advertId));
                return true;
            }

            @Override
            public void onSuccess(String plat, String posId, int ecpm) {
                listener.onLoad(csj.expressAdView);
            }

            @Override
            void onFailed(String code, String message) {
                listener.onError(code, message);
            }
        }.start();
    }
}
