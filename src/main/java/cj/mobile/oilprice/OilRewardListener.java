/*
 * Drives the rewarded video on the oil price screen. It shows the video once it has loaded, closes
 * the loading dialog when the video appears or fails, and on reward passes the reward type to the
 * listener kept in CacheHelper and hides the reward view.
 */
package cj.mobile.oilprice;

import android.view.View;
import android.widget.Toast;

import cj.mobile.cache.CacheHelper;
import cj.mobile.content.oil.CJOilPriceActivity;
import cj.mobile.listener.CJRewardListener;

public class OilRewardListener implements CJRewardListener {
    public final CJOilPriceActivity activity;

    public OilRewardListener(CJOilPriceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoad() {
        // adReady is cleared before showing, so a repeated load event does not show the video
        // twice.
        if (activity.adReady) {
            //展示视频文件
            activity.adReady = false;
            activity.rewardVideo.showAd(activity);
        }
    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onShow() {
        // 广告展示后再关闭dialog
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onError(String msg, String adId) {
        activity.loadingDialog.dismiss();
        Toast.makeText(activity, "请稍后再试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick() {

    }

    @Override
    public void onVideoEnd() {

    }

    @Override
    public void onReward(String type) {
        // The shared listener may be null; the reward view is hidden either way.
        CJRewardListener rewardListener = CacheHelper.rewardListener;
        if (rewardListener != null) {
            rewardListener.onReward(type);
        }
        activity.rewardView.setVisibility(View.GONE);
    }

    @Override
    public void onClose() {

    }
}
