/*
 * Adapts the csj reward video SDK's callbacks to the shared RewardLoadListener flow. Load errors
 * and the loaded ad both pass through settle(), so only the first of them, or the timeout, counts.
 * The loaded ad is handed to the adapter for showing, and play events then arrive on this same
 * object.
 */
package cj.mobile.ad;

import android.app.Activity;

import cj.mobile.common.AdLoadCallback;
import cj.mobile.listener.CJRewardListener;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * csj reward video: the load result (settled once through the adapter's loadStatusMap, shared with
 * its timeout) and then the ad's play events; the video starts with the show.
 */
public class CsjLoadListener extends RewardLoadListener implements TTAdNative.RewardVideoAdListener, TTRewardVideoAd.RewardAdInteractionListener {
    public final CsjAdapter adapter;

    public CsjLoadListener(CsjAdapter adapter, String posId, String reqId, AdLoadCallback callback, Activity activity, String cjPosId, CJRewardListener rewardListener) {
        super(adapter.loadStatusMap, "csj", posId, reqId, callback, activity, cjPosId, rewardListener);
        this.adapter = adapter;
    }

    @Override
    public void onError(int code, String message) {
        onAdError(code, message);
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        // A load that arrives after the timeout or an error settled the slot is dropped, and the
        // adapter keeps no ad.
        if (!settle()) {
            return;
        }
        adapter.rewardVideoAd = ad;
        // Registered before loaded() so that this ad's play events reach this listener.
        ad.setRewardAdInteractionListener(this);
        loaded();
    }

    @Override
    public void onAdShow() {
        super.onAdShow();
        onVideoStart();
    }

    @Override
    public void onAdVideoBarClick() {
        onAdClick();
    }

    @Override
    public void onRewardVerify(boolean verify) {
        onReward();
    }

    /**
     * Read from the adapter at each call, so values set on it after load apply at show time.
     */
    @Override
    protected int price() {
        return adapter.price;
    }

    @Override
    protected boolean serviceShow() {
        return adapter.serviceShow;
    }

    @Override
    protected String userId() {
        return adapter.userId;
    }

    @Override
    protected String extend() {
        return adapter.extend;
    }
}
