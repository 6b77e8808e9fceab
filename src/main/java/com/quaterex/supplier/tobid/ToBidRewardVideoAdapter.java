/*
 * Bridges the ToBid (WindMill) rewarded-video SDK into the EA reward adapter base. Loading goes
 * through the same ToBidUtil gate as the banner, then creates a new WMRewardAd for the current
 * adspot and user id. Its listener callbacks are translated into the base's cached, succeed,
 * exposure, reward, complete, click and failed handlers. Showing runs on the main thread and
 * requires the ad to report isReady, while closing only informs the setting.
 */
package com.quaterex.supplier.tobid;

import android.app.Activity;

import com.quaterex.core.reward.EARewardVideoSetting;
import com.quaterex.custom.EARewardCustomAdapter;
import com.quaterex.model.EasyAdError;
import com.quaterex.utils.EAUtil;
import com.tencent.mmkv.MMKV;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardAd;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardAdRequest;
import com.windmill.sdk.reward.WMRewardInfo;
import com.zenrezo.basesdk.AppNames;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * @describe ToBid 的激励视频广告适配器
 */
public class ToBidRewardVideoAdapter extends EARewardCustomAdapter implements WMRewardAdListener {

    /**
     * Used only by onVideoAdClosed; may be null.
     */
    private EARewardVideoSetting setting;
    /**
     * Loaded ad; rebuilt on every load and cleared by doDestroy.
     */
    private WMRewardAd windRewardAd;

    public ToBidRewardVideoAdapter(SoftReference<Activity> activity, EARewardVideoSetting setting) {
        super(activity, setting);
        this.setting = setting;
    }

    /**
     * 拉取广告
     */
    @Override
    protected void doLoadAD() {
        ToBidUtil.initToBid(this, new ToBidUtil.InitListener() {
            @Override
            public void success() {
                startLoadAD();
            }

            @Override
            public void fail(String code, String msg) {
                handleFailed(code, msg);
            }
        });
    }

    /**
     * 展示广告
     */
    @Override
    protected void doShowAD() {
        // Both the readiness check and show run inside the main-thread task, so they see the ad
        // state at show time.
        EAUtil.switchMainThread(() -> {
            try {
                // isReady is false before a load succeeds and, per the failure message, after the
                // ad was already shown; both lead to handleFailed.
                if (windRewardAd != null && windRewardAd.isReady()) {
                    HashMap<String, String> options = new HashMap<>();
                    // Both scene fields are fixed to "1" for every show.
                    options.put("scene_id", "1");
                    options.put("scene_desc", "1");
                    windRewardAd.show(getActivity(), options);
                } else {
                    handleFailed(0, TAG + "请先加载广告或者广告已经展示过");
                }
            } catch (Exception e) {
                e.printStackTrace();
                handleFailed(EasyAdError.parseErr("9903"));
            }
        });
    }

    /**
     * 销毁
     */
    @Override
    public void doDestroy() {
        if (windRewardAd != null) {
            windRewardAd.destroy();
            windRewardAd = null;
        }
    }

    /**
     * 广告真正开始请求，每次加载都用当前的广告位和用户 id
     */
    private void startLoadAD() {
        // Same "nal" fallback as the banner when no user id is stored.
        String userId = MMKV.defaultMMKV().getString(AppNames.USER_ID, "nal");
        Map<String, Object> options = new HashMap<>();
        options.put("user_id", userId);
        // Destroys the previous ad first so only one WMRewardAd is ever held.
        doDestroy();
        windRewardAd = new WMRewardAd(getActivity(), new WMRewardAdRequest(sdkSupplier.adspotId, userId, options));
        // The listener is set before loadAd so load callbacks reach this adapter.
        windRewardAd.setRewardedAdListener(this);
        windRewardAd.loadAd();
    }

    @Override
    public void onVideoAdLoadSuccess(String placementId) {
        // handleVideoCached runs before handleSucceed, so the base hears about the cached video
        // first.
        handleVideoCached();
        handleSucceed();
    }

    @Override
    public void onVideoAdPlayStart(AdInfo adInfo) {
        Timber.e(TAG + "onVideoAdPlayStart");
        handleExposure();
    }

    @Override
    public void onVideoRewarded(AdInfo adInfo, WMRewardInfo rewardInfo) {
        Timber.e(TAG + "onVideoRewarded");
        handleReward();
    }

    @Override
    public void onVideoAdPlayEnd(AdInfo adInfo) {
        handleVideoComplete();
    }

    @Override
    public void onVideoAdClicked(AdInfo adInfo) {
        handleClick();
    }

    @Override
    public void onVideoAdClosed(AdInfo adInfo) {
        if (setting != null) {
            setting.adapterDidClosed(sdkSupplier);
        }
    }

    @Override
    public void onVideoAdLoadError(WindMillError windMillError, String placementId) {
        handleFailed(windMillError.getErrorCode(), windMillError.getMessage());
    }

    @Override
    public void onVideoAdPlayError(WindMillError windMillError, String placementId) {
        handleFailed(windMillError.getErrorCode(), windMillError.getMessage());
    }
}
