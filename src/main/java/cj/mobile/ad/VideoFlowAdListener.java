/*
 * Handles the load result of a video-feed express ad for one posId and connects the loaded ad to
 * the app's video listener. The first of error or load sets loader.loadStatusMap[posId], and later
 * callbacks are dropped. A non-empty list stores its first ad and that ad's view on the loader. It
 * then attaches playback and interaction listeners, renders the ad and reports success with
 * loader.price. A null or empty list is reported as the error "size=0".
 */
package cj.mobile.ad;

import android.app.Activity;
import android.view.View;

import cj.mobile.listener.CJVideoFlowListener;
import cj.mobile.common.AdLoadCallback;
import cj.mobile.common.AdReporter;
import cj.mobile.common.Logger;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * 视频流广告监听
 * **/
public class VideoFlowAdListener implements TTAdNative.NativeExpressAdListener {

    public final CsjAdapter loader;
    public final String posId;
    public final String reqId;
    public final AdLoadCallback loadCallback;
    public final CJVideoFlowListener videoListener;
    public final Activity activity;
    public final String cjPosId;

    public VideoFlowAdListener(CsjAdapter loader, String posId, String reqId, AdLoadCallback loadCallback, CJVideoFlowListener videoListener, Activity activity, String cjPosId) {
        this.loader = loader;
        this.posId = posId;
        this.reqId = reqId;
        this.loadCallback = loadCallback;
        this.videoListener = videoListener;
        this.activity = activity;
        this.cjPosId = cjPosId;
    }

    @Override
    public void onError(int code, String message) {
        // The Boolean is unboxed, so the loader has to hold an entry for posId before any callback
        // arrives.
        if (loader.loadStatusMap.get(posId)) {
            return;
        }
        loader.loadStatusMap.put(posId, true);
        AdReporter.reportError("csj", posId, reqId, code);
        Logger.error("VideoFlow", "csj-" + posId + "-" + code + "---" + message);
        loadCallback.onError("csj", posId);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        if (loader.loadStatusMap.get(posId)) {
            return;
        }
        loader.loadStatusMap.put(posId, true);
        // A null list and an empty list both take the error branch; the flag is already set, so
        // that failure is final.
        if (list != null && list.size() != 0) {
            AdReporter.reportLoad("csj", loader.price, posId, reqId);
            // The ad is stored on the loader, and the callbacks below read loader.expressAdView
            // when they fire. A later load on the same loader therefore changes the view they pass
            // to the app.
            loader.expressAd = list.get(0);
            // The view is fetched once, before render, and every video and click event hands it to
            // the app's listener.
            loader.expressAdView = loader.expressAd.getExpressAdView();
            loader.expressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                @Override
                public void onVideoLoad() {

                }

                @Override
                public void onVideoError(int errorCode, int extraCode) {
                    // Playback errors are only logged and never reach loadCallback.
                    Logger.error("VideoFlow", "csj" + errorCode + "--" + extraCode);
                }

                @Override
                public void onVideoAdStartPlay() {
                    videoListener.onVideoStart(loader.expressAdView);
                }

                @Override
                public void onVideoAdPaused() {
                    videoListener.onVideoPaused(loader.expressAdView);
                }

                @Override
                public void onVideoAdContinuePlay() {
                    videoListener.onVideoResume(loader.expressAdView);
                }

                @Override
                public void onProgressUpdate(long current, long duration) {

                }

                @Override
                public void onClickRetry() {

                }

                @Override
                public void onVideoAdComplete() {
                    videoListener.onVideoCompleted(loader.expressAdView);
                }
            });
            loader.expressAd.setCanInterruptVideoPlay(true);
            loader.expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    videoListener.onClick(loader.expressAdView);
                }

                @Override
                public void onAdShow(View view, int type) {
                    // The show report uses price and userId as they stand on the loader when the ad
                    // appears, not when it loaded.
                    AdReporter.reportShow(activity, cjPosId, "csj", posId, loader.price, loader.userId, reqId);
                    videoListener.onShow(loader.expressAdView);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {

                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                }

                @Override
                public void onAdDismiss() {

                }
            });
            // Success is signalled right after render() is called, not from onRenderSuccess; a
            // render failure has no handling here.
            loader.expressAd.render();
            loadCallback.onSuccess("csj", posId, loader.price);
        } else {
            // The same "size=0" reason covers both a null list and an empty one.
            AdReporter.reportError("csj", posId, reqId, "size=0");
            Logger.error("VideoFlow", "csj---size=0");
            loadCallback.onError("csj", posId);
        }
    }
}
