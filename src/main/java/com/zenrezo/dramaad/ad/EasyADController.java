/*
 * Builds and starts the app's ad placements for one activity. Banner and native-express placements
 * get a single SdkSupplier and are loaded and shown at once, with failures funnelled into
 * postError. The rewarded video first fetches its placement config over HTTP, then loads. Its
 * listener posts "hide" on the event bus, unlocks the episode on reward and calls back into the H5
 * page, and on exposure preloads an interstitial that is shown once the video has closed.
 */
package com.zenrezo.dramaad.ad;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.just.agentweb.AgentWeb;
import com.quaterex.core.banner.EasyAdBanner;
import com.quaterex.core.inter.EasyAdInterstitial;
import com.quaterex.core.nati.EasyAdNativeExpress;
import com.quaterex.core.reward.EasyAdRewardVideo;
import com.quaterex.itf.EANativeExpressListener;
import com.quaterex.itf.EARewardVideoListener;
import com.quaterex.model.EasyAdError;
import com.quaterex.model.SdkSupplier;
import com.tencent.mmkv.MMKV;
import com.xuexiang.xutil.common.StringUtils;
import com.zenrezo.basesdk.AppNames;
import com.zenrezo.dramaad.BuildConfig;
import com.zenrezo.dramaad.http.api.GetDramaInterstitialAdApi;
import com.zenrezo.dramaad.http.api.GetDramaRewardAdApi;
import com.zenrezo.dramaad.http.api.GetNativeApi;
import com.zenrezo.dramaad.http.api.JsBean;
import com.zenrezo.dramaad.http.api.UnLockDrama;
import com.zenrezo.dramaad.http.model.HttpData;

import timber.log.Timber;

/**
 * desc   : 广告加载控制：每种广告位用一个渠道加载并展示
 */
public final class EasyADController {

    /** 页面解锁成功后调用的 JS 方法 */
    public static final String JS_UNLOCK = "onUnlock";

    /** 配置中 data 的渠道序号："0" csj、"1" ylh、"2" bd、"3" adset、"4" ks、"5" tobid */
    private static final String[] CONFIG_TAGS = {"csj", "ylh", "bd", "", "ks", "tobid"};

    /**
     * Context for every ad object and, via owner(), the lifecycle for HTTP requests.
     */
    private final Activity mActivity;

    public EasyADController(Activity activity) {
        mActivity = activity;
    }

    /**
     * 横幅广告
     */
    public void loadBannerType(String tag, String appId, String adspotId, int index, ViewGroup container) {
        // tag names the channel both for the supplier and for error reporting.
        EasyAdBanner banner = new EasyAdBanner(mActivity, container, new SpotListener(tag));
        banner.setSupplier(new SdkSupplier(tag, appId, adspotId, index));
        banner.loadAndShow();
    }

    /**
     * 信息流模板广告
     */
    public void loadNativeExpressType(String tag, int index, GetNativeApi.Bean bean, FrameLayout container) {
        EasyAdNativeExpress nativeExpress = new EasyAdNativeExpress(mActivity, container, new SpotListener(tag));
        // appid and guanggaowei_id come from the native config bean; index is passed through
        // unchanged.
        nativeExpress.setSupplier(new SdkSupplier(tag, bean.getAppid(), bean.getGuanggaowei_id(), index));
        nativeExpress.loadAndShow();
    }

    /**
     * 激励视频：渠道由页面指定，广告位取短剧激励配置；奖励后解锁短剧并通知页面，关闭后展示插屏
     */
    public EasyAdRewardVideo initRewardType(JsBean bean, int index, AgentWeb web) {
        // The returned object fetches its config only when loadAndShow is called; constructing it
        // starts nothing.
        return new DramaRewardVideo(bean, index, web);
    }

    private LifecycleOwner owner() {
        // Activities that are not LifecycleOwners give EasyHttp a null owner.
        return mActivity instanceof LifecycleOwner ? (LifecycleOwner) mActivity : null;
    }

    private static void postTag(String event) {
        // Every message goes to the String channel keyed "tag"; "hide" and debug error text both
        // use it.
        LiveEventBus.get("tag", String.class).post(event);
    }

    /**
     * 广告失败：开启 AD_DEBUG 时提示
     */
    private static void postError(String tag, String code, String msg) {
        Timber.e("广告失败 %s %s %s", tag, code, msg);
        // Always logged, but posted only when AD_DEBUG is stored as true (default false); e.g. tag
        // ks, code 500, msg x posts "ks：500 x" with a full-width colon.
        if (MMKV.defaultMMKV().decodeBool(AppNames.AD_DEBUG, false)) {
            postTag(tag + "：" + code + " " + msg);
        }
    }

    /**
     * Failure-only listener shared by banner, native and interstitial placements; only onAdFailed
     * is overridden here.
     */
    private static class SpotListener implements EANativeExpressListener {

        private final String tag;

        SpotListener(String tag) {
            this.tag = tag;
        }

        @Override
        public void onAdFailed(EasyAdError error) {
            postError(tag, error.getCode(), error.getMsg());
        }
    }

    /**
     * Reward video whose supplier is unknown until the drama reward config arrives, so loadAndShow
     * is split into a fetch and a start.
     */
    private final class DramaRewardVideo extends EasyAdRewardVideo {

        private final JsBean bean;
        private final int index;

        DramaRewardVideo(JsBean bean, int index, AgentWeb web) {
            super(mActivity, new RewardListener(bean, web));
            this.bean = bean;
            this.index = index;
        }

        @Override
        public void loadAndShow() {
            EasyHttp.get(owner()).api(new GetDramaRewardAdApi()).request(new OnHttpListener<HttpData<GetDramaRewardAdApi.Bean>>() {
                @Override
                public void onHttpSuccess(HttpData<GetDramaRewardAdApi.Bean> data) {
                    // A null body, null data or blank adspot id aborts with a load error instead
                    // of loading.
                    GetDramaRewardAdApi.Bean config = data == null ? null : data.getData();
                    if (config == null || StringUtils.isEmptyTrim(config.getGuanggaowei_id())) {
                        fail("reward config is empty");
                        return;
                    }
                    // The channel comes from the page's type, the app and adspot ids from the
                    // server config.
                    start(new SdkSupplier(bean.getType(), config.getAppid(), config.getGuanggaowei_id(), index));
                }

                @Override
                public void onHttpFail(Exception e) {
                    fail(String.valueOf(e));
                }
            });
        }

        private void start(SdkSupplier supplier) {
            setSupplier(supplier);
            // setSupplier has to run before the base load, which is why both happen here only
            // after the config is in.
            super.loadAndShow();
        }

        private void fail(String msg) {
            // Reports through the base failure path with ERROR_LOAD; no supplier is passed since
            // none has been set yet.
            adapterDidFailed(EasyAdError.parseErr(EasyAdError.ERROR_LOAD, msg), null);
        }
    }

    /**
     * Per-video callbacks; interstitial and closed together let whichever comes last, the video
     * closing or the interstitial loading, trigger the show.
     */
    private final class RewardListener implements EARewardVideoListener {

        private final JsBean bean;
        private final AgentWeb web;
        private EasyAdInterstitial interstitial;
        private boolean closed;

        RewardListener(JsBean bean, AgentWeb web) {
            this.bean = bean;
            this.web = web;
        }

        @Override
        public void onAdSucceed() {
            // Posted on success as well as on failure.
            postTag("hide");
        }

        @Override
        public void onAdFailed(EasyAdError error) {
            postTag("hide");
            postError(bean.getType(), error.getCode(), error.getMsg());
        }

        @Override
        public void onAdExpose() {
            // Exposure, not load, triggers the interstitial fetch, so it is only requested for a
            // video that actually showed.
            loadInterstitial();
        }

        @Override
        public void onVideoReward() {
            // The episode is unlocked only from the reward callback, not on close.
            unlockDrama();
        }

        @Override
        public void onAdClose() {
            closed = true;
            // If the interstitial is not loaded yet, its onAdSucceed shows it later because closed
            // is now true.
            if (interstitial != null && interstitial.isLoaded()) {
                interstitial.show();
            }
        }

        private void unlockDrama() {
            // Status is always "1" and the channel sent is the build flavor.
            EasyHttp.post(owner()).api(new UnLockDrama()
                    .setDuanju(bean.getDuanju())
                    .setJiesuo(bean.getJiesuo())
                    .setQudao(BuildConfig.FLAVOR)
                    .setStatus("1")).request(new OnHttpListener<HttpData<Object>>() {
                @Override
                public void onHttpSuccess(HttpData<Object> data) {
                    // Any code other than 1 is reported as an "unlock" error; on 1 the page's
                    // onUnlock gets the drama id and episode.
                    if (data.getCode() != 1) {
                        postError(bean.getType(), "unlock", data.getMsg());
                    } else if (web != null) {
                        web.getJsAccessEntrace().quickCallJs(JS_UNLOCK, bean.getDuanju(), bean.getJiesuo());
                    }
                }

                @Override
                public void onHttpFail(Exception e) {
                    postError(bean.getType(), "unlock", String.valueOf(e));
                }
            });
        }

        /**
         * 按短剧插屏配置加载插屏，激励视频关闭后展示
         */
        private void loadInterstitial() {
            EasyHttp.get(owner()).api(new GetDramaInterstitialAdApi()).request(new OnHttpListener<HttpData<GetDramaInterstitialAdApi.Bean>>() {
                @Override
                public void onHttpSuccess(HttpData<GetDramaInterstitialAdApi.Bean> data) {
                    GetDramaInterstitialAdApi.Bean config = data == null ? null : data.getData();
                    // Without an app id or adspot id no interstitial is built and nothing is
                    // reported.
                    if (config == null || StringUtils.isEmptyTrim(config.getAppid())
                            || StringUtils.isEmptyTrim(config.getGuanggaowei_id())) {
                        return;
                    }
                    // data holds the channel index as text: "5" maps to tobid with supplier index
                    // 6; "3" hits the empty entry and "abc" or "9" fall outside, all of which skip
                    // the interstitial.
                    int position = parse(config.getData());
                    if (position < 0 || position >= CONFIG_TAGS.length || CONFIG_TAGS[position].isEmpty()) {
                        return;
                    }
                    String tag = CONFIG_TAGS[position];
                    // interstitial is assigned before loadOnly, so the success callback can use
                    // the field.
                    interstitial = new EasyAdInterstitial(mActivity, new SpotListener(tag) {
                        @Override
                        public void onAdSucceed() {
                            // Shows right away only if the video already closed; otherwise
                            // onAdClose shows it.
                            if (closed) {
                                interstitial.show();
                            }
                        }
                    });
                    interstitial.setSupplier(new SdkSupplier(tag, config.getAppid(), config.getGuanggaowei_id(), position + 1));
                    interstitial.loadOnly();
                }

                @Override
                public void onHttpFail(Exception e) {
                }
            });
        }
    }

    /**
     * Trims before parsing: " 2 " gives 2, while null (the NullPointerException is caught) or "a"
     * give -1.
     */
    private static int parse(String number) {
        try {
            return Integer.parseInt(number.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
