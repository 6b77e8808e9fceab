/*
 * Connects WindMill native template ads to the EA native-express adapter framework. doLoadAD waits
 * for ToBidUtil to initialize the SDK, and then startLoadAD works out the wanted view size in dp
 * and requests ads with this adapter as the load listener. onFeedAdLoad caches the returned list
 * and reports success or failure. doShowAD takes the first cached ad, attaches interaction, media,
 * download and dislike listeners, adds its view and renders it if it is an express ad. On render
 * success the rendered view goes to setNEView and the setting is told. doDestroy destroys each
 * cached ad and then the loader.
 */
package com.quaterex.supplier.tobid;

import android.app.Activity;
import android.view.View;

import com.quaterex.core.nati.EANativeExpressSetting;
import com.quaterex.custom.EANativeExpressCustomAdapter;
import com.quaterex.model.EasyAdError;
import com.tencent.mmkv.MMKV;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.natives.WMNativeAd;
import com.windmill.sdk.natives.WMNativeAdData;
import com.windmill.sdk.natives.WMNativeAdRequest;
import com.xuexiang.xutil.display.ScreenUtils;
import com.zenrezo.basesdk.AppNames;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * @describe ToBid 的渲染信息流的适配器
 */

public class ToBidNativeExpressAdapter extends EANativeExpressCustomAdapter implements WMNativeAd.NativeAdLoadListener {


    /**
     * Built once in startLoadAD and reused for every later load.
     */
    private WMNativeAd windNativeAd;
    private EANativeExpressSetting setting;
    /**
     * Holds the last non-empty list the SDK returned; a load that returns nothing leaves the
     * previous list in place.
     */
    private List<WMNativeAdData> nativeAdDataList;


    /**
     * 构造方法
     *
     * @param activity 上下文
     * @param setting  负责与外部通信的
     */
    public ToBidNativeExpressAdapter(SoftReference<Activity> activity, EANativeExpressSetting setting) {
        super(activity, setting);
        this.setting = setting;

    }

    /**
     * 拉取广告
     */
    @Override
    protected void doLoadAD() {
        // Loading waits for SDK init; a failed init passes its code and message to handleFailed.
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
     * 广告真正开始请求
     */
    private void startLoadAD() {
        // These values are used if reading the setting throws, because the catch only logs and the
        // request still goes ahead.
        float expressViewWidth = 350;
        float expressViewHeight = 0;
        try {
            // 期望模板广告view的size,单位dp
            expressViewWidth = setting.getExpressViewWidth() == 0 ? ScreenUtils.getScreenWidth() / getActivity().getResources().getDisplayMetrics().density - 20 : setting.getExpressViewWidth();
            // The height is forwarded as is, including 0.
            expressViewHeight = setting.getExpressViewHeight();
        } catch (Exception e) {
            Timber.e(TAG+"startLoadAD expressViewWidth expressViewWidth");
        }
        Timber.e(TAG+"startLoadAD");
        Map<String,Object> options = new HashMap<>();
        options.put("ad_key_width", expressViewWidth);
        options.put("ad_key_height", expressViewHeight);

        // Uses the stored user id, or "nal" when none is saved, here and as the request's user id
        // argument.
        options.put("user_id", MMKV.defaultMMKV().getString(AppNames.USER_ID, "nal"));
        if (windNativeAd == null) {
            // The request, with its size options, is fixed at first construction; sizes computed
            // on later calls are not applied to an existing WMNativeAd.
            windNativeAd = new WMNativeAd(getActivity(), new WMNativeAdRequest(
                    sdkSupplier.adspotId, MMKV.defaultMMKV().getString(AppNames.USER_ID, "nal"), 3, options));
        }

        // With this adapter as listener, the result arrives in onFeedAdLoad or onError.
        windNativeAd.loadAd(this);
    }

    /**
     * 销毁广告
     */
    @Override
    public void doDestroy() {
        // Each non-null cached ad is destroyed before the loader; the list itself is kept.
        if (nativeAdDataList != null && nativeAdDataList.size() > 0) {
            for (WMNativeAdData adData : nativeAdDataList) {
                if (adData != null) {
                    adData.destroy();
                }
            }
        }
        if (windNativeAd != null) {
            windNativeAd.destroy();
        }
    }


    /**
     * 展示广告
     */
    @Override
    protected void doShowAD() {
        Timber.e(TAG+"doShowAD CsjNativeExpressAdapter");
        // Only the first cached ad is shown; a missing or empty list makes show do nothing and
        // report nothing.
        if (nativeAdDataList != null && nativeAdDataList.size() > 0) {
            WMNativeAdData nativeAdData = nativeAdDataList.get(0);
            if (nativeAdData == null) {
                handleFailed(0, "nativeAdData == null");
                return;
            }
            // Listeners are attached before the view is added and render() is called, so the
            // render callbacks already have a receiver.
            bindListener(nativeAdData, sdkSupplier.adspotId);
            View view = nativeAdData.getExpressAdView();
            addADView(view);
            // Non-express ads skip render and keep the view added above.
            if (nativeAdData.isExpressAd()) {
                nativeAdData.render();
            }
        }
    }

    @Override
    public void onError(WindMillError windMillError, String placementId) {
        Timber.e(TAG + "onError windMillError");
        handleFailed(windMillError.getErrorCode(), windMillError.getMessage());
    }

    @Override
    public void onFeedAdLoad(String placementId) {
        try {
            Timber.e(  TAG+"onNativeExpressAdLoad CsjNativeExpressAdapter");
            // The ads are read from the loader rather than from the callback; placementId is not
            // checked.
            List<WMNativeAdData> list = windNativeAd.getNativeADDataList();

            if (list != null && list.size() > 0) {
                Timber.d("mira onFeedAdLoad:" + list.size());
                nativeAdDataList = list;
            }
            // Success is judged on the cached list, so an empty reply after an earlier full load
            // still reports success with the older ads.
            if (nativeAdDataList != null && nativeAdDataList.size() != 0) {
                handleSucceed();
            } else {
                handleFailed("9901", "ads empty");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // Any throwable while reading or caching the list is reported as "9902" with an empty
            // message.
            handleFailed("9902", "");
        }
    }


    /**
     * 广告绑定监听
     *
     * @param nativeAdData
     */
    private void bindListener(WMNativeAdData nativeAdData, String placementId) {
        nativeAdData.setInteractionListener(new WMNativeAdData.NativeAdInteractionListener() {
            @Override
            public void onADExposed(AdInfo adInfo) {
                Timber.d("mira----------onADExposed----------");
                handleExposure();
            }

            @Override
            public void onADClicked(AdInfo adInfo) {
                Timber.d("mira----------onADClicked----------");
                handleClick();
            }

            @Override
            public void onADRenderSuccess(AdInfo adInfo, View view, float width, float height) {
                Timber.d("mira----------onADRenderSuccess----------:"+width+":"+height);
                // The rendered view is handed to setNEView before the setting hears of the
                // success.
                setNEView(view);
                if (setting!=null) {
                    setting.adapterRenderSuccess(sdkSupplier);
                }

            }

            @Override
            public void onADError(AdInfo adInfo, WindMillError windMillError) {
                Timber.d("mira----------onADError----------:"+windMillError.toString());
                // Render failure tells the setting first, then reports "9915" with the SDK code
                // and message joined, and last removes the view added in doShowAD.
                if (setting!=null) {
                    setting.adapterRenderFailed(sdkSupplier);
                }

                handleFailed(EasyAdError.parseErr("9915", TAG + windMillError.getErrorCode() + "， "+windMillError.getMessage()));
                removeADView();
            }
        });
        // 4: 视频类广告
        if (nativeAdData.getAdPatternType() == 4) {
            // The video callbacks only log; they do not drive exposure or failure reporting.
            nativeAdData.setMediaListener(new WMNativeAdData.NativeADMediaListener() {
                @Override
                public void onVideoLoad() {
                    Timber.d("mira----------onVideoLoad----------");
                }

                @Override
                public void onVideoError(WindMillError error) {
                    Timber.d("mira----------onVideoError----------:"+error.toString());
                }

                @Override
                public void onVideoStart() {
                    Timber.d("mira ----------onVideoStart----------");
                }

                @Override
                public void onVideoPause() {
                    Timber.d("mira ----------onVideoPause----------");
                }

                @Override
                public void onVideoResume() {
                    Timber.d("mira ----------onVideoResume----------");
                }

                @Override
                public void onVideoCompleted() {
                    Timber.d("mira ----------onVideoCompleted----------");
                }
            });
        }
        // 1: 下载类广告
        if (nativeAdData.getInteractionType() == 1) {
            // The download progress callbacks only log.
            nativeAdData.setDownloadListener(new WMNativeAdData.AppDownloadListener() {
                @Override
                public void onIdle() {
                    Timber.d("mira ----------onIdle----------");
                }

                @Override
                public void onDownloadActive(long total, long current, String fileName, String appName) {
                    Timber.d("mira ----------onDownloadActive----------");
                }

                @Override
                public void onDownloadPaused(long total, long progress, String fileName, String appName) {
                    Timber.d("mira ----------onDownloadPaused----------");
                }

                @Override
                public void onDownloadFailed(long total, long progress, String fileName, String appName) {
                    Timber.d("mira ----------onDownloadFailed----------");
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    Timber.d("mira ----------onDownloadFinished----------");
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    Timber.d("mira ----------onInstalled----------");
                }
            });
        }

        // Set for every ad whatever its type; only onSelected acts, while onShow and onCancel just
        // log.
        nativeAdData.setDislikeInteractionCallback(getActivity(), new WMNativeAdData.DislikeInteractionCallback() {
            @Override
            public void onShow() {
                Timber.d("mira ----------onShow----------");
            }

            @Override
            public void onSelected(int index, String option, boolean enforce) {
                Timber.d("mira ----------onSelected----------:"+index+":"+option+":"+enforce);
                // Picking a dislike option counts as a close: the setting is told and the ad view
                // is removed.
                if (setting!=null){
                    setting.adapterDidClosed(sdkSupplier);
                }
                removeADView();
            }

            @Override
            public void onCancel() {
                Timber.d("mira ----------onCancel----------");
            }
        });
    }


}
