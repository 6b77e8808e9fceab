/*
 * Bridges the ToBid (WindMill) banner SDK into the EA banner adapter base. doLoadAD first makes
 * sure the SDK is started through ToBidUtil, then builds a fresh WMBannerView and requests the ad
 * for sdkSupplier.adspotId. The view's listener callbacks are forwarded to the base's
 * handleSucceed, handleFailed, handleExposure and handleClick. doShowAD places the loaded view
 * with addADView, so it only works after a load, and a close event notifies the setting and
 * removes the view.
 */
package com.quaterex.supplier.tobid;

import android.app.Activity;

import com.quaterex.core.banner.EABannerSetting;
import com.quaterex.custom.EABannerCustomAdapter;
import com.tencent.mmkv.MMKV;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.banner.WMBannerAdListener;
import com.windmill.sdk.banner.WMBannerAdRequest;
import com.windmill.sdk.banner.WMBannerView;
import com.windmill.sdk.models.AdInfo;
import com.zenrezo.basesdk.AppNames;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * @describe ToBid 的横幅广告适配器
 */
public class ToBidBannerAdapter extends EABannerCustomAdapter implements WMBannerAdListener {

    /**
     * Kept only so onAdClosed can report the close; it may be null.
     */
    private EABannerSetting setting;
    /**
     * Current banner; replaced on each load and set to null by doDestroy.
     */
    private WMBannerView bannerView;

    public ToBidBannerAdapter(SoftReference<Activity> activity, EABannerSetting setting) {
        super(activity, setting);
        this.setting = setting;
    }

    /**
     * 拉取广告
     */
    @Override
    protected void doLoadAD() {
        // initToBid answers synchronously: success when the supplier has an appId, otherwise fail
        // with ToBidUtil.ERROR_NO_APP_ID.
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
     * 展示广告：把横幅放进容器
     */
    @Override
    protected void doShowAD() {
        // A show before any load has produced a view, or after doDestroy, ends here.
        if (bannerView == null) {
            handleFailed(0, TAG + "请先加载广告");
            return;
        }
        addADView(bannerView);
    }

    /**
     * 销毁
     */
    @Override
    public void doDestroy() {
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }

    /**
     * 广告真正开始请求
     */
    private void startLoadAD() {
        // Falls back to the literal "nal" when no user id is stored under AppNames.USER_ID.
        String userId = MMKV.defaultMMKV().getString(AppNames.USER_ID, "nal");
        Map<String, Object> options = new HashMap<>();
        options.put("user_id", userId);
        // Releases the previous banner before the field is overwritten, so repeated loads never
        // leave an old view alive.
        doDestroy();
        bannerView = new WMBannerView(getActivity());
        // The listener is attached before loadAd so callbacks raised by the request reach this
        // adapter.
        bannerView.setAdListener(this);
        bannerView.loadAd(new WMBannerAdRequest(sdkSupplier.adspotId, userId, options));
    }

    @Override
    public void onAdLoadSuccess(String placementId) {
        handleSucceed();
    }

    @Override
    public void onAdLoadError(WindMillError windMillError, String placementId) {
        handleFailed(windMillError.getErrorCode(), windMillError.getMessage());
    }

    @Override
    public void onAdShown(AdInfo adInfo) {
        Timber.e(TAG + "onAdShown");
        handleExposure();
    }

    @Override
    public void onAdClicked(AdInfo adInfo) {
        handleClick();
    }

    @Override
    public void onAdClosed(AdInfo adInfo) {
        if (setting != null) {
            setting.adapterDidClosed(sdkSupplier);
        }
        removeADView();
    }
}
