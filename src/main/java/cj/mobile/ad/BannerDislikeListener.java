/*
 * Handles the dislike menu of a banner express ad. When the user picks an option, it detaches the
 * loader's shared bannerContainer from its parent, tells the app's banner listener the banner
 * closed, and destroys the express ad. Showing or cancelling the menu does nothing.
 */
package cj.mobile.ad;

import android.app.Activity;
import android.view.ViewGroup;

import cj.mobile.listener.CJBannerListener;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * 不喜欢监听
 **/
public class BannerDislikeListener implements TTAdDislike.DislikeInteractionCallback {

    public final CsjAdapter loader;
    public final Activity activity;
    public final CJBannerListener bannerListener;
    public final TTNativeExpressAd expressAd;

    public BannerDislikeListener(CsjAdapter loader, Activity activity, CJBannerListener bannerListener, TTNativeExpressAd expressAd) {
        this.loader = loader;
        this.activity = activity;
        this.bannerListener = bannerListener;
        this.expressAd = expressAd;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onSelected(int position, String value, boolean enforce) {
        // Removing the view changes the view tree, so the work is posted to the activity's UI
        // thread. The close callback and destroy run in the same runnable, after the container is
        // detached.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A container that has no parent, because it was never attached or was already
                // removed, is left alone.
                if (loader.bannerContainer.getParent() != null) {
                    ((ViewGroup) loader.bannerContainer.getParent()).removeView(loader.bannerContainer);
                }
                bannerListener.onClose();
                expressAd.destroy();
            }
        });
    }

    @Override
    public void onCancel() {
    }
}
