/*
 * Keeps the state of one GDT ad load, runs the reward video load and forwards bidding results.
 * loadRewardAd records the ids and callback, marks the posId unsettled in loadedMap and reports
 * the request. It then builds the RewardVideoAD with a GdtRewardListener bound to this holder and
 * posts a 1500 ms timeout before calling loadAD. The listener and timeoutHandler race on
 * loadedMap: the first to find the posId unsettled sets it and reports, and the other returns.
 * reportWin and reportLoss later pass the auction result to the ad object that adType selects.
 */
package cj.mobile.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import cj.mobile.listener.CJRewardListener;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;

import cj.mobile.download.DownloadConfirm;
import cj.mobile.common.AdLoadCallback;
import cj.mobile.common.AdReporter;
import cj.mobile.common.Logger;
import cj.mobile.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GdtAdHolder {
    public List<NativeExpressADView> adList = new ArrayList<>();
    public SplashAD splashAd;
    public UnifiedBannerView bannerView;
    public RewardVideoAD rewardAd;
    public UnifiedInterstitialAD fullScreenAd;
    public UnifiedInterstitialAD interstitialAd;
    public View nativeAdView;
    public NativeUnifiedADData nativeAdData;
    public NativeExpressADView expressAdView;
    /**
     * Maps posId to whether its load has settled by success, failure or timeout. A posId must be
     * put as false before loading starts, because both the handler and the listeners unbox
     * get(posId).
     */
    public Map<String, Boolean> loadedMap = new HashMap<>();
    public String logTag;
    public int adType;
    public boolean serviceShow;
    public String userId;
    public AdLoadCallback callback;
    public String posId;
    public String reqId;
    public String extend;
    public boolean biddingEnabled;
    /**
     * Before a bidding load, this is the floor the network's eCPM must reach; after a successful
     * bidding load, it is the eCPM itself. For example, floor 100 and eCPM 120 leaves 120.
     */
    public int price;
    /**
     * Set on timeout or on a reward load error; reportLoss sends lossReason 2 when it is set and 1
     * otherwise.
     */
    public boolean biddingLost;
    // Fails a load that has not finished when its delayed message arrives
    public Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String posId = (String) msg.obj;
            // A listener callback that already settled this posId wins, and the late timeout does
            // nothing.
            if (loadedMap.get(posId)) {
                return;
            }
            biddingLost = true;
            loadedMap.put(posId, true);
            Logger.error(logTag, "gdt-" + posId + "----timeOut");
            AdReporter.reportError("gdt", posId, reqId, "timeOut");
            if (callback != null) {
                callback.onError("gdt", posId);
            }
        }
    };

    /**
     * Does nothing unless bidding is on. adType picks the receiver: 5 rewardAd, 1 splashAd, 3
     * fullScreenAd, 7 nativeAdData, 2 bannerView. Any other type, or a null object, sends nothing,
     * but success is still logged.
     */
    public void reportWin(int highestLossPrice) {
        if (biddingEnabled) {
            Map<String, Object> winInfo = new HashMap<>();
            winInfo.put("expectCostPrice", price);
            winInfo.put("highestLossPrice", highestLossPrice);
            if (adType == 5) {
                if (rewardAd != null) {
                    rewardAd.sendWinNotification(winInfo);
                }
            } else if (adType == 1) {
                if (splashAd != null) {
                    splashAd.sendWinNotification(winInfo);
                }
            } else if (adType == 3) {
                if (fullScreenAd != null) {
                    fullScreenAd.sendWinNotification(winInfo);
                }
            } else if (adType == 7) {
                if (nativeAdData != null) {
                    nativeAdData.sendWinNotification(winInfo);
                }
            } else if (adType == 2) {
                if (bannerView != null) {
                    bannerView.sendWinNotification(winInfo);
                }
            }
            Logger.info("bidding-result-success", StringUtil.newBuilder("gdt-").append(posId).toString());
        }
    }

    /**
     * Picks the receiver the same way as reportWin. expectCostPrice is the passed
     * highestLossPrice, not this holder's price. adnId is "1" when winAdType is "gdt" and isLast
     * is false, "4" when isLast is true, and "2" for any other winner such as "sig".
     */
    public void reportLoss(int highestLossPrice, boolean isLast, String winAdType) {
        if (biddingEnabled) {
            Map<String, Object> lossInfo = new HashMap<>();
            lossInfo.put("expectCostPrice", highestLossPrice);
            lossInfo.put("lossReason", biddingLost ? 2 : 1);
            lossInfo.put("adnId", winAdType.equals("gdt") ? (isLast ? "4" : "1") : "2");
            if (adType == 5) {
                if (rewardAd != null) {
                    rewardAd.sendLossNotification(lossInfo);
                }
            } else if (adType == 1) {
                if (splashAd != null) {
                    splashAd.sendLossNotification(lossInfo);
                }
            } else if (adType == 3) {
                if (fullScreenAd != null) {
                    fullScreenAd.sendLossNotification(lossInfo);
                }
            } else if (adType == 7) {
                if (nativeAdData != null) {
                    nativeAdData.sendLossNotification(lossInfo);
                }
            } else if (adType == 2) {
                if (bannerView != null) {
                    bannerView.sendLossNotification(lossInfo);
                }
            }
            Logger.info("bidding-result-fail", StringUtil.newBuilder("gdt-").append(posId).toString());
        }
    }

    public void loadRewardAd(Activity activity, String posId, String cjPosId, String reqId, CJRewardListener rewardListener, AdLoadCallback callback) {
        this.posId = posId;
        StringUtil.logLoad("gdt-", posId, biddingEnabled ? "reward-load-bidding" : "reward-load");
        this.callback = callback;
        this.reqId = reqId;
        this.adType = 5;
        this.logTag = "reward";
        // Must come before the timeout message and loadAD, so the first check of this posId finds
        // false.
        loadedMap.put(posId, false);
        AdReporter.reportRequest("gdt", posId, reqId);

        rewardAd = new RewardVideoAD(activity, posId, new GdtRewardListener(this, posId, reqId, callback, rewardListener, activity, cjPosId));
        rewardAd.setDownloadConfirmListener(DownloadConfirm.LISTENER);

        // The message carries posId so the handler settles the right entry; after 1500 ms an
        // unsettled load is failed.
        Message msg = new Message();
        msg.obj = posId;
        timeoutHandler.sendMessageDelayed(msg, 1500);
        rewardAd.loadAD();
    }
}
