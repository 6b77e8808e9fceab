/*
 * Connects the WindMill interstitial SDK to the EA interstitial adapter framework. doLoadAD first
 * waits for ToBidUtil to initialize the SDK, then startLoadAD builds one WMInterstitialAd with
 * this adapter as its listener and loads it. The SDK callbacks feed the framework's handleSucceed,
 * handleExposure, handleClick, handleFailed and setting.adapterDidClosed. doShowAD shows the ad on
 * the main thread only when it is ready. doDestroy releases the ad and clears the field, so the
 * next load builds a new one.
 */
package com.quaterex.supplier.tobid;

import android.app.Activity;

import com.quaterex.core.inter.EAInterstitialSetting;
import com.quaterex.custom.EAInterstitialCustomAdapter;
import com.quaterex.itf.BaseEnsureListener;
import com.quaterex.model.EasyAdError;
import com.quaterex.utils.EAUtil;
import com.tencent.mmkv.MMKV;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.interstitial.WMInterstitialAd;
import com.windmill.sdk.interstitial.WMInterstitialAdListener;
import com.windmill.sdk.interstitial.WMInterstitialAdRequest;
import com.windmill.sdk.models.AdInfo;
import com.zenrezo.basesdk.AppNames;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * @describe ToBid 的插屏广告适配器
 */
public class ToBidInterstitialAdapter extends EAInterstitialCustomAdapter implements WMInterstitialAdListener {

    /**
     * Kept so that closes can be reported through adapterDidClosed; callers null-check it before
     * use.
     */
    private EAInterstitialSetting setting;
    /**
     * Created lazily in startLoadAD and reused by later loads until doDestroy clears it.
     */
    private WMInterstitialAd windInterstitialAd;

    /**
     * 构造方法
     *
     * @param activity 上下文
     */
    public ToBidInterstitialAdapter(SoftReference<Activity> activity, EAInterstitialSetting setting) {
        super(activity, setting);
        this.setting = setting;
    }


    /**
     * 拉取广告
     */
    @Override
    protected void doLoadAD() {

        // If SDK init fails, its code and message go straight to handleFailed and no ad object is
        // created.
        ToBidUtil.initToBid(this, new ToBidUtil.InitListener() {
            @Override
            public void success() {
                startLoadAD();
            }

            @Override
            public void fail(String code, String msg) {
                handleFailed(code,msg);
            }
        });
    }

    /**
     * 展示广告
     */
    @Override
    protected void doShowAD() {
        // Any exception thrown while showing is caught inside the posted block and reported as
        // parsed error "9903".
        EAUtil.switchMainThread(new BaseEnsureListener() {
            @Override
            public void ensure() {
                try {
                    HashMap<String, String> options = new HashMap<>();
                    options.put("scene_id", "2");
                    options.put("scene_desc", "1");
                    // One check covers both a load that never finished and an ad that was already
                    // shown; either case reports failure code 0 instead of calling show.
                    if (windInterstitialAd!=null&&windInterstitialAd.isReady()) {
                        windInterstitialAd.show(getActivity(), options);
                    } else {
                        Timber.d("mira  ------Ad is not Ready------");
                        handleFailed(0,TAG + "请先加载广告或者广告已经展示过");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handleFailed(EasyAdError.parseErr("9903"));
                }
            }
        });
    }

    /**
     * 销毁
     */
    @Override
    public void doDestroy() {
        if (windInterstitialAd != null) {
            windInterstitialAd.destroy();
            // Clearing the field makes startLoadAD build a fresh WMInterstitialAd instead of
            // reusing the destroyed one.
            windInterstitialAd = null;
        }
    }

    /**
     * 广告真正开始请求
     */
    private void startLoadAD() {
        Map<String, Object> options = new HashMap<>();
        // The stored user id, or "nal" when none is saved, goes both into options and into the
        // request's own user id argument.
        options.put("user_id", MMKV.defaultMMKV().getString(AppNames.USER_ID, "nal"));
        // The request is fixed when the ad is first built, so options built on later loads,
        // including a changed user id, are unused until doDestroy resets the field.
        if (windInterstitialAd == null) {
            windInterstitialAd = new WMInterstitialAd(getActivity(), new WMInterstitialAdRequest(
                    sdkSupplier.adspotId, MMKV.defaultMMKV().getString(AppNames.USER_ID, "nal"), options));
            windInterstitialAd.setInterstitialAdListener(this);
        }
        windInterstitialAd.loadAd();
    }


    @Override
    public void onInterstitialAdLoadSuccess(String placementId) {
        // placementId is not checked; every load callback counts as success.
        handleSucceed();
    }

    @Override
    public void onInterstitialAdPlayStart(AdInfo adInfo) {
        Timber.e(TAG+"newVersionAd onAdShow");
        handleExposure();
    }

    /**
     * Playback end reports nothing; the close is signalled only by onInterstitialAdClosed.
     */
    @Override
    public void onInterstitialAdPlayEnd(AdInfo adInfo) {
    }

    @Override
    public void onInterstitialAdClicked(AdInfo adInfo) {
        Timber.e(TAG+"newVersionAd onAdVideoBarClick");

        handleClick();
    }

    @Override
    public void onInterstitialAdClosed(AdInfo adInfo) {
        if (setting!=null) {
            setting.adapterDidClosed(sdkSupplier);
        }
    }

    @Override
    public void onInterstitialAdLoadError(WindMillError windMillError, String placementId) {
        // The SDK error code is forwarded with its message.
        handleFailed(windMillError.getErrorCode(), windMillError.getMessage());
    }

    @Override
    public void onInterstitialAdPlayError(WindMillError windMillError, String placementId) {
        // A playback failure after showing takes the same failure path as a load error.
        handleFailed(windMillError.getErrorCode(), windMillError.getMessage());
    }
}
