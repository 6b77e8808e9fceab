/*
 * Loads a rewarded-video ad from one SDK for a slot and takes part in bidding. loadRewardAd copies
 * the request context into fields, schedules a 1500 ms main-looper timeout and sends the request.
 * The load, failure and timeout paths each set loadedFlags[posId] before reporting to
 * loadCallback, and the load and timeout paths also set biddingStatus. With hasBidding set, the
 * ad's eCPM either rejects the ad or replaces bidFloor. sendWinNotice or sendLossNotice come
 * afterwards, and the loss notice carries the last biddingStatus.
 */
package cj.mobile.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.listener.CJRewardListener;
import cj.mobile.listener.CJSplashListener;
import cj.mobile.common.AdLoadCallback;
import cj.mobile.common.AdReporter;
import cj.mobile.common.Logger;
import cj.mobile.util.StringUtil;

import com.hailiang.advlib.api.AiClkAdManager;
import com.hailiang.advlib.core.AdRequestParam;
import com.hailiang.advlib.core.IMultiAdObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 海量竞价
 **/
public class HailiangBiddingAdLoader {

    public String adType;
    public String posId;
    public AdLoadCallback loadCallback;
    public IMultiAdObject biddingAd;
    /**
     * Status code sent with a loss notice. It is "101" when the request starts, "104" on timeout
     * and "100" when the eCPM is under the floor. A load failure leaves it at "101".
     */
    public String biddingStatus;
    /**
     * When false, bidFloor is used unchanged as the price, and no win or loss notice is sent.
     */
    public boolean hasBidding;
    /**
     * Floor before the load, then the price reported. Under bidding, a floor of 300 with an ad
     * eCPM of 450 becomes 450; an eCPM of 200 is rejected.
     */
    public int bidFloor;
    public String reqId;
    public String logTag;
    public String userId;
    public String extend;
    public String cjPosId;
    public CJSplashListener splashListener;
    public CJRewardListener rewardListener;
    public CJInterstitialListener interstitialListener;
    public boolean serviceShow;
    public Map<String, Boolean> loadedFlags = new HashMap<>();
    /**
     * Same first-outcome-wins check as the load callbacks; a timeout also records status "104" for
     * a later loss notice.
     */
    public Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String posId = (String) msg.obj;
            if (loadedFlags.get(posId)) {
                return;
            }
            loadedFlags.put(posId, true);
            biddingStatus = "104";
            Logger.error(logTag, "qm-" + posId + "----timeOut");
            AdReporter.reportError("qm", posId, reqId, "timeOut");
            if (loadCallback != null) {
                loadCallback.onError("qm", posId);
            }
        }
    };

    /**
     * The notice goes out only when bidding is on and an ad was loaded; winHb is passed on
     * unchanged.
     */
    public void sendWinNotice(int winHb) {
        if (hasBidding) {
            if (biddingAd != null) {
                biddingAd.winNotice(winHb);
                Logger.info("bidding-result-success", "qm-" + posId);
            }
        }
    }

    public void sendLossNotice(int lossHb, String winSsp) {
        if (hasBidding) {
            if (biddingAd != null) {
                // Maps the winner's short code to the name given to lossNotice. A code that is not
                // listed, such as "zy", is sent as "other".
                switch (winSsp) {
                    case "csj":
                        winSsp = "toutiao";
                        break;
                    case "gdt":
                        winSsp = "gdt";
                        break;
                    case "ks":
                        winSsp = "kuaishou";
                        break;
                    case "bd":
                        winSsp = "baidu";
                        break;
                    case "qm":
                        winSsp = "hailiang";
                        break;
                    case "sig":
                        winSsp = "sigmob";
                        break;
                    default:
                        winSsp = "other";
                        break;
                }
                // biddingStatus holds whatever the load path last set, for example "104" after a
                // timeout.
                biddingAd.lossNotice(lossHb, biddingStatus, winSsp);
                Logger.info("bidding-result-fail", "qm-" + posId);
            }
        }
    }

    /**
     * The load is settled by whichever comes first: the ad loading, the ad failing, or the 1500 ms
     * timeout. loadedFlags[posId] makes the later ones no-ops.
     */
    public void loadRewardAd(Context context, String posId, String cjPosId, String reqId, CJRewardListener rewardListener, AdLoadCallback loadCallback) {
        this.cjPosId = cjPosId;
        this.posId = posId;
        this.reqId = reqId;
        this.rewardListener = rewardListener;
        this.loadCallback = loadCallback;
        logTag = "reward";
        StringUtil.logLoad("qm-", posId, hasBidding ? "reward-load-bidding" : "reward-load");
        biddingStatus = "101";
        // msg.obj is set to posId because the timeout handler reads the slot id from it.
        Message msg = StringUtil.timeoutMessage(false, loadedFlags, posId);
        msg.obj = posId;
        // The timeout is scheduled before the request is sent, so it still settles the slot if the
        // SDK never calls back.
        timeoutHandler.sendMessageDelayed(msg, 1500);
        AdReporter.reportRequest("qm", posId, reqId);
        AdRequestParam adRequestParam = new AdRequestParam.Builder()
                .adslotID(posId)
                .adType(4)
                .adLoadListener(new AdRequestParam.ADLoadListener() {
                    // Inside the listener, posId, reqId, loadCallback and rewardListener are the
                    // method's parameters, while bidFloor, biddingAd and biddingStatus are the
                    // shared fields.
                    @Override
                    public void onADLoaded(IMultiAdObject iMultiAdObject) {
                        if (loadedFlags.get(posId)) {
                            return;
                        }
                        loadedFlags.put(posId, true);
                        biddingAd = iMultiAdObject;
                        if (hasBidding) {
                            // The floor check runs only for a positive eCPM; with zero, the preset
                            // bidFloor stays as the price.
                            if (biddingAd.getECPM() > 0) {
                                int ecpm = biddingAd.getECPM();
                                // Only a strictly lower eCPM is rejected: an eCPM equal to the
                                // floor passes and keeps that value.
                                if (ecpm < bidFloor) {
                                    biddingStatus = "100";
                                    AdReporter.reportError("qm", posId, reqId, "bidding-eCpm<后台设定");
                                    StringUtil.appendAndLog(StringUtil.newBuilder("qm-"), posId, "-bidding-eCpm<后台设定", logTag);
                                    if (loadCallback != null) {
                                        loadCallback.onError("qm", posId);
                                    }
                                    return;
                                } else {
                                    bidFloor = ecpm;
                                }
                            }
                        }
                        // The reported price is the ad's eCPM under bidding, and the preset floor
                        // otherwise.
                        AdReporter.reportLoad("qm", bidFloor, posId, reqId);
                        if (loadCallback != null) {
                            loadCallback.onSuccess("qm", posId, bidFloor);
                        }
                        if (rewardListener != null) {
                            rewardListener.onLoad();
                        }

                    }

                    @Override
                    public void onAdFailed(String msg) {
                        if (loadedFlags.get(posId)) {
                            return;
                        }
                        loadedFlags.put(posId, true);
                        AdReporter.reportError("qm", posId, reqId, msg);
                        Logger.error(logTag, StringUtil.newBuilder("qm-").append(posId).append("-").append(msg).toString());
                        if (loadCallback != null) {
                            loadCallback.onError("qm", posId);
                        }
                    }
                })
                .build();
        // The request is sent last, after the timeout is scheduled and the request is reported.
        AiClkAdManager.getInstance().createAdRequest().invokeADV(adRequestParam);

    }
}
