/*
 * Loads ks ads for one placement and keeps the state that the load, timeout and bidding steps
 * share. loadRewardVideo marks the posId unsettled, sends a request report and schedules a timeout
 * 1500 ms ahead, then starts the SDK load with a KsRewardLoadListener that writes the ad,
 * loadState and minEcpm back here. Later, updateBidEcpm or reportBidFailure passes the bidding
 * outcome to whichever stored ad matches adType. loadContentPage and bindFeedListener wire SDK
 * page, video and feed events to the app's listeners. Each load path calls initSdk first.
 */
package cj.mobile.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import cj.mobile.common.AdLoadCallback;
import cj.mobile.common.AdReporter;
import cj.mobile.common.DeviceUtils;
import cj.mobile.common.Logger;
import cj.mobile.listener.CJNativeExpressListener;
import cj.mobile.listener.CJRewardListener;
import cj.mobile.listener.CJVideoContentListener;
import cj.mobile.util.StringUtil;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-instance state for one ks ad load. loadStatusMap maps a posId to whether its load has
 * settled. The timeout, onError and onLoad paths each check it first, so only the first of them to
 * run reports.
 */
public class KsAdapter {
    /**
     * When false, updateBidEcpm and reportBidFailure do nothing, and the load listeners skip the
     * eCPM floor check.
     */
    public boolean bidding;
    public String logTag;
    /**
     * Starts as the floor that a bidding load must reach. A load that passes replaces it with the
     * ad's own eCPM, and that value is then used in the load and show reports.
     */
    public int minEcpm;
    /**
     * initSdk takes its first branch while this is null or empty, and its second branch otherwise.
     */
    public String appId;
    public AdLoadCallback loadCallback;
    /**
     * Sent as the first argument of reportAdExposureFailed. The timeout and error paths set it to
     * 0, and a non-empty reward load sets it to 2.
     */
    public int loadState;
    public Map<String, Boolean> loadStatusMap = new HashMap<>();
    public String reqId;
    public String posId;
    /**
     * Chooses the ad used in bidding calls: 5 is the reward video, 1 the splash ad and 7 the draw
     * ad. loadRewardVideo sets 5.
     */
    public int adType;
    public String userId;
    public String extend;
    /**
     * Picks when the reward server callback is sent: on play start after a delay when true, at
     * reward verify when false.
     */
    public boolean serviceShow;

    public View nativeView;

    public KsFullScreenVideoAd fullScreenVideoAd;
    public KsRewardVideoAd rewardVideoAd;
    public KsFeedAd feedAd;
    public KsDrawAd drawAd;
    public KsSplashScreenAd splashAd;
    public KsInterstitialAd interstitialAd;

    public View feedView;
    public View splashView;

    /**
     * Runs on the main looper. The posId in msg.obj must already be in loadStatusMap, because
     * unboxing a missing value throws. loadRewardVideo puts the posId as false before it schedules
     * the message.
     */
    public Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String posId = (String) msg.obj;
            // Skipped when an error or load callback already settled the posId, so a late timeout
            // reports nothing.
            if (!loadStatusMap.get(posId)) {
                // A timed-out load is marked with state 0, so a later reportBidFailure passes that
                // state to the SDK.
                loadState = 0;
                loadStatusMap.put(posId, true);
                Logger.error(logTag, "ks-" + posId + "----timeOut");
                AdReporter.reportError("ks", posId, reqId, "timeOut");
                loadCallback.onError("ks", posId);
            }
        }
    };


    /**
     * 更新竞价结果
     */
    public void updateBidEcpm(int adNetWorkEcpm) {
        // Only the stored ad that matches adType gets the bid. For example, with adType 5 and no
        // rewardVideoAd, no ad is told, but the success line is still logged.
        if (bidding) {
            if (adType == 5 && (rewardVideoAd != null && bidding)) {
                rewardVideoAd.setBidEcpm(minEcpm, adNetWorkEcpm);
            } else if (adType == 1 && (splashAd != null && bidding)) {
                splashAd.setBidEcpm(minEcpm, adNetWorkEcpm);
            } else if (adType == 7 && (drawAd != null && bidding)) {
                drawAd.setBidEcpm(minEcpm, adNetWorkEcpm);
            }
            Logger.info("bidding-result-success", "ks-" + posId);
        }
    }

    /**
     * 竞价失败上报
     */
    public void reportBidFailure(int eCpm, String adnName) {
        // The winning network is sent as self (type 1) when adnName is "ks". Otherwise it is type
        // 2, with "gdt", "csj" and "bd" mapped to full names and any other value, such as "xyz",
        // sent as "other". adnName must not be null, because equals is called on it.
        if (bidding) {
            AdExposureFailedReason adExposureFailedReason = new AdExposureFailedReason();
            adExposureFailedReason.winEcpm = eCpm; //竞胜Ecpm
            if (adnName.equals("ks")) {
                adExposureFailedReason.adnType = 1; //自己
            } else {
                adExposureFailedReason.adnType = 2; //其他
                switch (adnName) {
                    case "gdt":
                        adnName = "guangdiantong";
                        break;
                    case "csj":
                        adnName = "chuanshanjia";
                        break;
                    case "bd":
                        adnName = "baidu";
                        break;
                    default:
                        adnName = "other";
                }
                adExposureFailedReason.adnName = adnName; //其他adn name
            }
            // The failure is passed to the ad that matches adType, with loadState as it stands
            // now, so a timed-out load reports 0.
            if (adType == 5 && (rewardVideoAd != null)) {
                rewardVideoAd.reportAdExposureFailed(loadState, adExposureFailedReason);
            } else if (adType == 1 && (splashAd != null)) {
                splashAd.reportAdExposureFailed(loadState, adExposureFailedReason);
            } else if (adType == 7 && (drawAd != null)) {
                drawAd.reportAdExposureFailed(loadState, adExposureFailedReason);
            }
            Logger.info("bidding-result-fail", "ks-" + posId);
        }
    }

    /**
     * 激励广告
     */
    public void loadRewardVideo(final Activity activity, final String reqId, final String posId, final String cjPosId, final CJRewardListener listener, final AdLoadCallback loadCallback) {
        initSdk(activity, DeviceUtils.ksAppId);
        this.loadCallback = loadCallback;
        this.posId = posId;
        this.reqId = reqId;
        this.adType = 5;
        this.logTag = "reward";
        StringUtil.logLoad("ks-", posId, bidding ? "reward-load-bidding" : "reward-load");
        // The posId is marked unsettled before the timeout is scheduled, because the handler and
        // both load callbacks unbox this entry.
        this.loadStatusMap.put(posId, false);
        // posId must parse as a decimal long, or Long.valueOf throws NumberFormatException before
        // anything is sent.
        KsScene scene = new KsScene.Builder(Long.valueOf(posId)).build();
        AdReporter.reportRequest("ks", posId, reqId);
        Message msg = new Message();
        msg.obj = posId;
        // If neither load callback settles the posId within 1500 ms, the handler reports a timeout
        // and turns later callbacks into no-ops.
        timeoutHandler.sendMessageDelayed(msg, 1500);
        // The listener gets this adapter as owner, so it can write the ad, loadState and minEcpm
        // back here.
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsRewardLoadListener(this, posId, reqId, loadCallback, listener, activity, cjPosId));
    }

    /**
     * 内容页
     */
    public void loadContentPage(final Activity activity, final String posId, final CJVideoContentListener listener) {
        // This path touches neither loadStatusMap nor the timeout. The fragment is handed over as
        // soon as the page object exists.
        initSdk(activity, DeviceUtils.ksAppId);
        this.posId = posId;
        KsScene scene = new KsScene.Builder(Long.valueOf(posId)).build();
        KsContentPage contentPage = KsAdSDK.getLoadManager().loadContentPage(scene);
        contentPage.setAddSubEnable(true);
        contentPage.setPageListener(new KsContentPage.PageListener() {
            @Override
            public void onPageEnter(KsContentPage.ContentItem contentItem) {

            }

            @Override
            public void onPageLeave(KsContentPage.ContentItem contentItem) {

            }

            @Override
            public void onPageResume(KsContentPage.ContentItem contentItem) {
                // The SDK is initialised again whenever a page resumes or a video starts playing.
                initSdk(activity, DeviceUtils.ksAppId);
            }

            @Override
            public void onPagePause(KsContentPage.ContentItem contentItem) {

            }
        });
        contentPage.setVideoListener(new KsContentPage.VideoListener() {
            @Override
            public void onVideoPlayStart(KsContentPage.ContentItem contentItem) {
                initSdk(activity, DeviceUtils.ksAppId);
                listener.startVideo(contentItem);
            }

            @Override
            public void onVideoPlayError(KsContentPage.ContentItem contentItem, int what, int extra) {

            }

            @Override
            public void onVideoPlayCompleted(KsContentPage.ContentItem contentItem) {
                listener.endVideo(contentItem);
            }

            @Override
            public void onVideoPlayPaused(KsContentPage.ContentItem contentItem) {
                listener.pauseVideo(contentItem);
            }

            @Override
            public void onVideoPlayResume(KsContentPage.ContentItem contentItem) {
                listener.resumeVideo(contentItem);
            }
        });
        // onLoad receives the fragment straight away, while the page and video listeners report
        // later events.
        listener.onLoad(contentPage.getFragment());
    }

    /**
     * reqId and cjPosId come from the arguments, but posId, minEcpm and userId are read from this
     * adapter when the events fire.
     */
    public final void bindFeedListener(final Activity activity, final String reqId, final String cjPosId, final View view, final KsFeedAd feedAd, final CJNativeExpressListener listener) {
        feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                listener.onClick(view);
            }

            @Override
            public void onAdShow() {
                // The impression report uses minEcpm and userId as they stand at show time, not
                // at bind time.
                AdReporter.reportShow(activity, cjPosId, "ks", posId, minEcpm, userId, reqId);
                listener.onShow(view);
            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onDislikeClicked() {
                // A dislike tap counts as closing the view.
                listener.onClose(view);
            }
        });
    }

    public void initSdk(Context context, String appId) {
        // With no appId of its own, the adapter initialises with the argument and stores it in
        // DeviceUtils.ksAppId. Later calls from loadRewardVideo pass that stored value back in.
        if (this.appId == null || this.appId.equals("")) {
            boolean init = KsAdSDK.init(context, new SdkConfig.Builder().appId(appId).showNotification(true).build());
            // This runs before ksAppId is assigned below, so the version line is logged only while
            // the stored id is still empty.
            if (DeviceUtils.ksAppId.equals("")) {
                Logger.info("init-ks", "version-" + KsAdSDK.getSDKVersion() + init);
            }
            DeviceUtils.ksAppId = appId;
        } else {
            // With its own appId, the adapter initialises with that value and ignores the
            // argument.
            KsAdSDK.init(context, new SdkConfig.Builder().appId(this.appId).showNotification(true).build());
        }
    }


}
