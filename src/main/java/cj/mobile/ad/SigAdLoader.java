/*
 * Drives Sigmob ads: it starts the SDK, loads reward video ads and sends bidding win or loss
 * notices for the ad of the current adType. A reward load records the request context in fields,
 * sets the placement's loadedStatus to false and hands the loader to a SigRewardListener. That
 * listener then reads and writes ecpm, biddingError and loadedStatus. A 1.5 s timeout on the main
 * looper races the listener's load callbacks for the loadedStatus flag, and whichever sets it
 * first decides the single outcome given to the AdLoadCallback.
 */
package cj.mobile.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cj.mobile.common.AdLoadCallback;
import cj.mobile.common.AdReporter;
import cj.mobile.common.DeviceUtils;
import cj.mobile.common.Logger;
import cj.mobile.listener.CJRewardListener;
import cj.mobile.util.StringUtil;

import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.WindAdBiddingLossReason;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAd;
import com.sigmob.windad.rewardVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class SigAdLoader {
    public int adType;                  //广告类型
    public String placementId;
    public AdLoadCallback callback;     //加载回调
    public boolean biddingEnabled;      //是否支持竞价
    public boolean biddingError;        //竞价是否失败
    public int ecpm;                    //eCpm
    public String logTag;               //调试log tag
    public String reqId;
    /**
     * Keyed by placement id. The value is false while a load is pending and true once its outcome
     * has been reported.
     */
    public Map<String, Boolean> loadedStatus = new HashMap<>();         //加载状态
    public Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String id = (String) msg.obj;
            if (loadedStatus.get(id)) return;
            // A timeout counts as an error result, so a later loss notice gives the error reason.
            biddingError = true;
            loadedStatus.put(id, true);
            Logger.error(logTag, "sig-" + id + "----timeOut");
            AdReporter.reportError("sig", id, reqId, "timeOut");
            callback.onError("sig", id);
        }
    };
    public WindRewardVideoAd rewardVideoAd;
    public WindNewInterstitialAd newInterstitialAd;
    public WindInterstitialAd interstitialAd;
    public WindSplashAD splashAd;
    public String userId;
    public String extend;
    public boolean serviceShow;


    public void init(Context context, String sigAppId, String sigAppKey) {
        WindAdOptions options = new WindAdOptions(sigAppId, sigAppKey);
        // sigEnabled is set only when startWithOptions returns true; the version is logged either
        // way.
        if (WindAds.sharedAds().startWithOptions(context, options)) {
            DeviceUtils.sigEnabled = true;
        }
        Logger.info("init-sig", StringUtil.newBuilder("version-").append(WindAds.getVersion()).toString());
    }

    public void loadRewardAd(Activity activity, String reqId, String placementId, String cjPosId, CJRewardListener rewardListener, AdLoadCallback callback) {
        // Applied before each load so the shared SDK instance uses the app id and key currently
        // held in DeviceUtils.
        applyAdOptions();
        this.callback = callback;
        this.reqId = reqId;
        adType = 5;
        logTag = "reward";
        this.placementId = placementId;
        StringUtil.logLoad("sig-", placementId, biddingEnabled ? "reward-load-bidding" : "reward-load");
        // The flag must be false before the timeout is queued and before the listener can fire,
        // since both check it first.
        loadedStatus.put(placementId, false);
        WindRewardAdRequest adRequest = new WindRewardAdRequest(placementId, "", null);
        rewardVideoAd = new WindRewardVideoAd(adRequest);
        AdReporter.reportRequest("sig", placementId, reqId);
        rewardVideoAd.setWindRewardVideoAdListener(new SigRewardListener(this, placementId, reqId, callback, rewardListener, activity, cjPosId));
        if (biddingEnabled) {
            // When bidding, the stored ecpm is sent as the floor; a successful load then replaces
            // ecpm with the returned price.
            rewardVideoAd.setBidFloor(ecpm);
        }
        Message message = new Message();
        message.obj = placementId;
        // If no load callback claims the placement within 1500 ms, the handler reports a timeout.
        timeoutHandler.sendMessageDelayed(message, 1500);
        rewardVideoAd.loadAd();
    }

    public void applyAdOptions() {
        // Nothing changes when no app id is set. If the field lookup or write fails, the stack
        // trace is printed and the SDK keeps its earlier options.
        if (DeviceUtils.sigAppId != null && !DeviceUtils.sigAppId.equals("")) {
            try {
                // overwrite the options held by the shared WindAds instance
                WindAdOptions options = new WindAdOptions(DeviceUtils.sigAppId, DeviceUtils.sigAppKey);
                Field mOptionField = WindAds.sharedAds().getClass().getDeclaredField("c");
                mOptionField.setAccessible(true);
                mOptionField.set(WindAds.sharedAds(), options);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public void notifyBiddingWin(int highestLossPrice) {
        if (biddingEnabled) {
            Map<String, Object> win = new HashMap<>();
            // The win notice carries this loader's own ecpm as the auction price and the best
            // losing price supplied by the caller.
            win.put("AUCTION_PRICE", ecpm);
            win.put("HIGHEST_LOSS_PRICE", highestLossPrice);
            // adType 5 selects the reward ad, 1 the splash ad and 3 the interstitial ad. Any other
            // type sends nothing but is still logged.
            if (adType == 5) {
                if (rewardVideoAd != null) {
                    rewardVideoAd.sendWinNotificationWithInfo(win);
                }
            } else if (adType == 1) {
                if (splashAd != null) {
                    splashAd.sendWinNotificationWithInfo(win);
                }
            } else if (adType == 3) {
                if (interstitialAd != null) {
                    interstitialAd.sendWinNotificationWithInfo(win);
                }
            }
            Logger.info("bidding-result-success", StringUtil.newBuilder("sig-").append(placementId).toString());
        }
    }

    public void notifyBiddingLoss(int winPrice, String winPlat) {
        if (biddingEnabled) {
            Map<String, Object> lossMap = new HashMap<>();
            lossMap.put("AUCTION_PRICE", winPrice);
            String adn;
            // The winner's platform tag maps to a fixed ADN id, for example "gdt" to "3"; any tag
            // not listed gives "10001".
            switch (winPlat) {
                case "csj":
                    adn = "2";
                    break;
                case "gdt":
                    adn = "3";
                    break;
                case "sig":
                    adn = "1";
                    break;
                case "ks":
                    adn = "4";
                    break;
                case "bd":
                    adn = "5";
                    break;
                default:
                    adn = "10001";
                    break;
            }
            lossMap.put("ADN_ID", adn);
            // The reason comes from biddingError: an error or timeout in the last load gives the
            // error reason, and otherwise the low-price reason is sent.
            lossMap.put("LOSS_REASON", biddingError ? WindAdBiddingLossReason.LOSS_REASON_RETURN_ERROR : WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE);
            if (adType == 5) {
                if (rewardVideoAd != null) {
                    rewardVideoAd.sendLossNotificationWithInfo(lossMap);
                }
            } else if (adType == 1) {
                if (splashAd != null) {
                    splashAd.sendLossNotificationWithInfo(lossMap);
                }
            } else if (adType == 3) {
                if (interstitialAd != null) {
                    interstitialAd.sendLossNotificationWithInfo(lossMap);
                }
            }
            Logger.info("bidding-result-fail", StringUtil.newBuilder("sig-").append(placementId).toString());
        }
    }
}
