/*
 * Runs one reward-video load for a placement id. It fetches a configuration from the server, or a
 * cached copy if the request fails, then loads the configured ad networks in batches from two
 * lists: a price-ordered waterfall and a bidding list, each driven by its own main-looper Handler.
 * Load results come back through waterfallCallback and biddingCallback, which keep the highest
 * price in bestSort along with the winning platform and placement, and which post the next batch.
 * Once both lists are settled, biddingResult sends win or loss notices once per load, and showAd
 * dispatches to the winning holder. loadAd expects setMainActivity and setListener to have been
 * called first.
 */
package cj.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cj.mobile.ad.supply.reward.SupplyVideoActivity;
import cj.mobile.ad.AdHolder;
import cj.mobile.ad.BaiduAdapter;
import cj.mobile.ad.CsjAdapter;
import cj.mobile.ad.CsjLoadListener;
import cj.mobile.ad.GdtAdHolder;
import cj.mobile.ad.HailiangBiddingAdLoader;
import cj.mobile.ad.IncentiveAdLoader;
import cj.mobile.ad.JjLoadListener;
import cj.mobile.ad.KsAdapter;
import cj.mobile.ad.OctopusRewardListener;
import cj.mobile.ad.QmRewardShowListener;
import cj.mobile.ad.SigAdLoader;
import cj.mobile.ad.SupplyHolder;
import cj.mobile.ad.SupplyLoadListener;
import cj.mobile.ad.WindmillAdHolder;
import cj.mobile.ad.WindmillRewardListener;
import cj.mobile.ad.YmLoadListener;
import cj.mobile.ad.YmRewardAdLoader;
import cj.mobile.cache.CacheHelper;
import cj.mobile.common.AdLoadCallback;
import cj.mobile.common.AdReporter;
import cj.mobile.common.DeviceUtils;
import cj.mobile.util.HttpCallback;
import cj.mobile.common.Logger;
import cj.mobile.common.ReportTask;
import cj.mobile.common.RequestInfo;
import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.listener.CJRewardListener;
import cj.mobile.supply.SupplyAd;
import cj.mobile.util.StringUtil;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.jajepay.open.IncentiveAd;
import com.jajepay.views.JjSdk;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.octopus.group.RewardedVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;
import com.windmill.sdk.reward.WMRewardAd;
import com.windmill.sdk.reward.WMRewardAdRequest;
import com.wxcjym.YmRewardAd;
import com.wxcjym.YmScene;
import com.wxcjym.views.YmConfig;

import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single instance, obtained through getInstance, holds all per-load state in public fields that
 * the handlers and callbacks below read and write. loadAd resets most of that state at the start
 * of each load.
 */
public class CJRewardVideo {
    /**
     * winPlat is the platform key of the best fill so far: empty after loadAd or after a show, and
     * the marker destory after destroy. winPosId is that fill's placement id. errorCode and
     * errorMsg are what the what=1 handlers pass to onError when nothing filled.
     */
    public String posId, userId, extend, reqId, winPlat, winPosId, errorCode, errorMsg, adType = "",interstitialId;
    public Activity mainActivity;
    public Context appContext;
    /**
     * bestSort is the highest price seen in this load, with -1 meaning none. The Index fields
     * count list entries already visited, whether loaded or skipped. The ResultCount fields count
     * entries that have answered or were skipped, so a result count reaching its index means the
     * current batch is complete. batchSize caps real requests per batch, and supplyCount of at
     * least 1 enables the supply fallback.
     */
    public int bestSort = -1, waterfallSize, waterfallResultCount, biddingSize, biddingResultCount, supplyCount, batchSize = 6, waterfallIndex, biddingIndex;
    /**
     * biddingDone and waterfallDone mark that a list reached its what=1 end state. The two settled
     * flags gate biddingResult, and biddingSent makes the notices one-shot per load. loadFinished
     * lets onLoad reach the client only once per load, and loading is the value isLoading returns.
     */
    public boolean biddingDone, waterfallDone, biddingSettled, winnerFromBidding,
            prevWinnerFromBidding, serviceShow, waterfallSettled, biddingSent,
            supplyStarted, loadFinished, loading;
    /**
     * Both arrays are set by parseResponse and read by index from the handlers. The waterfall
     * cut-off on a lower sort relies on entries being in descending price order.
     */
    public JSONArray waterfallList, biddingList;
    /**
     * Created on the first supply load and reused afterwards; showAd reads it when the winner is
     * sup.
     */
    public SupplyHolder supplyHolder;
    /**
     * Preloaded after each show when interstitialId is set, and shown from onClose if it has
     * become valid by then.
     */
    public CJInterstitial interstitial = new CJInterstitial();
    /**
     * The client's callback. The forwarding methods in rewardListener check it for null before
     * each call.
     */
    public CJRewardListener listener;
    /**
     * Passed to every platform loader in place of listener, so this class can add its own steps
     * around the client's callbacks: one-shot onLoad, a reload after a show, and the chained
     * interstitial.
     */
    public CJRewardListener rewardListener = new CJRewardListener() {
        @Override
        public void onClick() {
            if (listener != null) {
                listener.onClick();
            }
        }

        @Override
        public void onClose() {
            if (listener != null) {
                listener.onClose();
            }
            // Shows the interstitial preloaded in onShow once the video closes; isValid keeps an
            // interstitial that has not finished loading from being shown.
            if (interstitial.isValid()){
                interstitial.showAd(mainActivity);
            }
        }

        @Override
        public void onError(String code, String msg) {
            if (listener != null) {
                listener.onError(code, msg);
            }
        }

        @Override
        public void onLoad() {
            // Several loaders can report a fill in the same load. loadFinished lets only the first
            // one reach the client, and loadAd clears it for the next load.
            if (!loadFinished){
                loading = false;
                loadFinished = true;
                if (listener != null) {
                    listener.onLoad();
                }
            }
        }

        @Override
        public void onReward(String adValue) {
            if (listener != null) {
                listener.onReward(adValue);
            }
        }

        @Override
        public void onShow() {
            if (listener != null) {
                listener.onShow();
                // Queues a reloadHandler message so a fresh ad for the same placement is loaded
                // two seconds after this one is shown. This happens only when a client listener is
                // set.
                reloadHandler.sendEmptyMessageDelayed(2, 2000);
            }
            // The interstitial listener ignores every event; this call only preloads the ad so
            // that onClose can show it.
            if (interstitialId != null && !interstitialId.equals("")){
                interstitial.loadAd(mainActivity,interstitialId,new CJInterstitialListener() {
                    @Override
                    public void onClick() {
                    }

                    @Override
                    public void onClose() {
                    }

                    @Override
                    public void onError(String error, String msg) {
                    }

                    @Override
                    public void onLoad() {
                    }

                    @Override
                    public void onShow() {
                    }
                });
            }
        }

        @Override
        public void onVideoEnd() {
            if (listener != null) {
                listener.onVideoEnd();
            }
        }

        @Override
        public void onVideoStart() {
            if (listener != null) {
                listener.onVideoStart();
            }
        }
    };
    // 按广告位缓存各平台的加载器
    public HashMap<String, GdtAdHolder> gdtHolders = new HashMap<>();
    /**
     * Each map is keyed by the trimmed placement id. The waterfall and bidding handlers share one
     * map per platform, so a placement that appears in both lists reuses one holder. biddingResult
     * compares these keys with winPosId.
     */
    public HashMap<String, CsjAdapter> csjHolders = new HashMap<>();
    public HashMap<String, KsAdapter> ksHolders = new HashMap<>();
    public HashMap<String, SigAdLoader> sigHolders = new HashMap<>();
    public HashMap<String, BaiduAdapter> baiduHolders = new HashMap<>();
    public HashMap<String, YmRewardAdLoader> ymHolders = new HashMap<>();
    public HashMap<String, IncentiveAdLoader> jjHolders = new HashMap<>();
    public HashMap<String, WindmillAdHolder> wmHolders = new HashMap<>();
    public HashMap<String, AdHolder> zyHolders = new HashMap<>();
    public HashMap<String, HailiangBiddingAdLoader> qmHolders = new HashMap<>();

    public static CJRewardVideo instance;

    /**
     * Creates the shared instance on the first call; every later caller gets the same fields and
     * holder maps.
     */
    public static CJRewardVideo getInstance() {
        if (instance == null) {
            instance = new CJRewardVideo();
        }
        return instance;
    }

    /**
     * Releases every cached ad object and empties all holder maps. Some holder types have their ad
     * object's destroy called, while others only have the reference dropped. winPlat is set to
     * destory, so isValid returns false and showAd returns at once until loadAd resets winPlat.
     */
    public void destroy() {
        winPlat = "destory";
        biddingSize = 0;
        waterfallSize = 0;
        for (Map.Entry<String, GdtAdHolder> gdt : gdtHolders.entrySet()) {
            GdtAdHolder v = gdt.getValue();
            if (v.rewardAd != null) {
                v.rewardAd = null;
            }
        }
        for (Map.Entry<String, BaiduAdapter> baidu : baiduHolders.entrySet()) {
            BaiduAdapter v = baidu.getValue();
            if (v.rewardAd != null) {
                v.rewardAd = null;
            }
        }
        for (Map.Entry<String, IncentiveAdLoader> jj : jjHolders.entrySet()) {
            IncentiveAdLoader adLoader = jj.getValue();
            if (adLoader.incentiveAd != null) {
                adLoader.incentiveAd.destroy();
            }
        }
        for (Map.Entry<String, YmRewardAdLoader> ym : ymHolders.entrySet()) {
            YmRewardAdLoader adLoader = ym.getValue();
            if (adLoader.rewardAd != null) {
                adLoader.rewardAd.destroy();
            }
        }
        for (Map.Entry<String, CsjAdapter> csj : csjHolders.entrySet()) {
            CsjAdapter v = csj.getValue();
            if (v.rewardVideoAd != null) {
                v.rewardVideoAd = null;
            }
        }
        for (Map.Entry<String, KsAdapter> ks : ksHolders.entrySet()) {
            KsAdapter v = ks.getValue();
            if (v.rewardVideoAd != null) {
                v.rewardVideoAd = null;
            }
        }
        for (Map.Entry<String, SigAdLoader> sig : sigHolders.entrySet()) {
            SigAdLoader v = sig.getValue();
            if (v.rewardVideoAd != null) {
                v.rewardVideoAd.destroy();
                v.rewardVideoAd = null;
            }
        }
        for (Map.Entry<String, WindmillAdHolder> wm : wmHolders.entrySet()) {
            WindmillAdHolder v = wm.getValue();
            if (v.rewardAd != null) {
                v.rewardAd.destroy();
            }
        }
        for (Map.Entry<String, HailiangBiddingAdLoader> qm : qmHolders.entrySet()) {
            HailiangBiddingAdLoader v = qm.getValue();
            if (v.biddingAd != null) {
                v.biddingAd.destroy();
            }
        }
        for (Map.Entry<String, AdHolder> zy : zyHolders.entrySet()) {
            AdHolder v = zy.getValue();
            if (v.rewardVideoAd != null) {
                v.rewardVideoAd.destroy();
            }
        }
        // The maps are cleared only after all loops have finished, so no entry set changes while
        // it is being iterated.
        baiduHolders.clear();
        gdtHolders.clear();
        csjHolders.clear();
        sigHolders.clear();
        ymHolders.clear();
        qmHolders.clear();
        zyHolders.clear();
        ksHolders.clear();
        jjHolders.clear();
        wmHolders.clear();
    }

    /**
     * Any message restarts loadAd with the current posId. Because the id is unchanged, loadAd
     * keeps the holder maps and reuses the cached loaders.
     */
    public Handler reloadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadAd(posId);
        }
    };

    /**
     * Drives the waterfall list on the main thread. what=2 visits the next batch of entries.
     * what=1 marks the waterfall finished and reports an error to the client when the bidding side
     * is also finished and nothing has filled.
     */
    public Handler waterfallHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    waterfallDone = true;
                    // bestSort below zero means no loader has reported a fill, so whichever
                    // handler reaches its what=1 second fires the error. biddingResult here does
                    // anything only if both settled flags are already set.
                    if (biddingDone && waterfallDone && bestSort < 0) {
                        loading = false;
                        biddingResult();
                        AdReporter.reportResult(mainActivity, posId, reqId);
                        rewardListener.onError(errorCode, errorMsg);
                    }
                    break;
                case 2:
                    // startIndex is where this batch begins. waterfallIndex is advanced past every
                    // visited entry, including skipped and cut-off ones, and it is the count the
                    // callbacks compare against.
                    int startIndex = waterfallIndex;
                    // A finishing or destroyed activity cannot host loaders, so the waterfall ends
                    // at once through what=1.
                    if (mainActivity != null && !mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
                        // Recomputed from the list length on each batch; a null list counts as
                        // empty.
                        waterfallSize = waterfallList == null ? 0 : waterfallList.length();
                        int skip = 0;
                        for (int i = startIndex; i < waterfallSize; i++) {
                            JSONObject entry = waterfallList.optJSONObject(i);
                            waterfallIndex = i + 1;
                            String plat = entry.optString("plat");
                            int sort = entry.optInt("sort");
                            String posId = entry.optString("");
                            // Platform keys may carry a suffix after a dash, so gdt-2, for
                            // example, becomes gdt. A key starting with a dash is left as is,
                            // because indexOf must be above 0.
                            if (plat.indexOf("-") > 0) {
                                plat = plat.substring(0, plat.indexOf("-"));
                            }
                            // Of the waterfall branches, only ks uses this token, storing it as
                            // the loader's appId.
                            String appId = entry.optString("token");
                            // Entries priced at or above the current best are loaded, so an equal
                            // price still gets a request. A lower price ends the waterfall in the
                            // else branch.
                            if (sort >= bestSort) {
                                switch (plat) {
                                    case "gdt":
                                        if (!TextUtils.isEmpty(posId) && DeviceUtils.gdtEnabled) {
                                            posId = posId.trim();
                                            // Each holder is created once per placement and reused
                                            // by later loads until destroy clears the map.
                                            if (gdtHolders.get(posId) == null) {
                                                gdtHolders.put(posId, new GdtAdHolder());
                                            }
                                            GdtAdHolder bean = gdtHolders.get(posId);
                                            bean.price = sort;
                                            // 加载广告
                                            bean.loadRewardAd(mainActivity, posId, CJRewardVideo.this.posId, reqId, rewardListener, waterfallCallback);
                                        } else {
                                            // A skipped entry is counted as already answered, so
                                            // the test result count >= waterfallIndex can still
                                            // pass. It is also added to skip, so it does not use
                                            // up a slot in the batch.
                                            skip++;
                                            waterfallResultCount++;
                                            StringUtil.logSkip("reward----", plat, "未初始化，跳过");
                                        }
                                        break;
                                    case "bd":
                                        if (!TextUtils.isEmpty(posId) && DeviceUtils.baiduEnabled) {
                                            posId = posId.trim();
                                            if (baiduHolders.get(posId) == null) {
                                                BaiduAdapter bean = new BaiduAdapter();
                                                bean.price = sort;
                                                baiduHolders.put(posId, bean);
                                            }
                                            BaiduAdapter bean = baiduHolders.get(posId);
                                            bean.price = sort;
                                            // 加载广告
                                            bean.loadRewardAd(mainActivity, posId, CJRewardVideo.this.posId, reqId, rewardListener, waterfallCallback);
                                        } else {
                                            skip++;
                                            waterfallResultCount++;
                                            StringUtil.logSkip("reward----", plat, "未初始化，跳过");
                                        }
                                        break;
                                    case "bid":
                                        // Unlike most branches, bid builds its request here
                                        // instead of through a holder method. It configures two
                                        // SDKs from DeviceUtils, reports the request, then
                                        // attaches a WindmillRewardListener that routes results to
                                        // waterfallCallback and ad events to rewardListener.
                                        if (!TextUtils.isEmpty(posId) && DeviceUtils.bidEnabled) {
                                            posId = posId.trim();
                                            if (wmHolders.get(posId) == null) {
                                                wmHolders.put(posId, new WindmillAdHolder());
                                            }
                                            WindmillAdHolder bean = wmHolders.get(posId);
                                            bean.price = sort;
                                            String sigAppId = DeviceUtils.sigAppId;
                                            if (sigAppId != null && !sigAppId.equals("")) {
                                                // Writes the options into a private field of the
                                                // shared WindAds object through reflection.
                                                // NoSuchFieldException and IllegalAccessException
                                                // are only printed, so the load goes on either way.
                                                try {
                                                    WindAdOptions options = new WindAdOptions(DeviceUtils.sigAppId, DeviceUtils.sigAppKey);
                                                    Field field = WindAds.sharedAds().getClass().getDeclaredField("");
                                                    field.setAccessible(true);
                                                    field.set(WindAds.sharedAds(), options);
                                                } catch (NoSuchFieldException e) {
                                                    e.printStackTrace();
                                                } catch (IllegalAccessException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            String windmillAppId = DeviceUtils.windmillAppId;
                                            if (windmillAppId != null && !windmillAppId.equals("")) {
                                                bean.init(mainActivity, DeviceUtils.windmillAppId);
                                            }
                                            bean.logTag = "rewardVideo";
                                            Logger.debug("reward-load", bean.platformTag + "-" + posId);
                                            AdReporter.reportRequest(bean.platformTag, posId, reqId);
                                            // 加载广告
                                            WMRewardAdRequest request = new WMRewardAdRequest(posId, "", null);
                                            // A new WMRewardAd is made for each load and replaces
                                            // any ad left in the holder from an earlier load.
                                            bean.rewardAd = new WMRewardAd(mainActivity, request);
                                            bean.rewardAd.setRewardedAdListener(new WindmillRewardListener(bean, posId, reqId, waterfallCallback, rewardListener, mainActivity, CJRewardVideo.this.posId));
                                            bean.rewardAd.loadAd();
                                        } else {
                                            skip++;
                                            waterfallResultCount++;
                                            StringUtil.logSkip("reward----", plat, "未初始化，跳过");
                                        }
                                        break;
                                    case "ym":
                                        if (!TextUtils.isEmpty(posId) && DeviceUtils.ymEnabled) {
                                            posId = posId.trim();
                                            if (ymHolders.get(posId) == null) {
                                                ymHolders.put(posId, new YmRewardAdLoader());
                                            }
                                            YmRewardAdLoader bean = ymHolders.get(posId);
                                            bean.price = sort;
                                            AdReporter.reportRequest("", posId, reqId);
                                            Logger.debug("reward-load", "" + posId);
                                            // 超过每日调用上限时跳过
                                            if (CacheHelper.getDailyCount(mainActivity) >= DeviceUtils.ymMaxCount) {
                                                Logger.info("reward", StringUtil.newBuilder("").append(DeviceUtils.ymMaxCount).append("次该上游广告").toString());
                                                AdReporter.reportError("", posId, reqId, "maxCount=" + DeviceUtils.ymMaxCount);
                                                // onError counts this entry as answered and may post
                                                // the next batch. The break leaves only the switch,
                                                // so the batch-size check below still runs.
                                                waterfallCallback.onError("", posId);
                                                break;
                                            }
                                            bean.callback = waterfallCallback;
                                            bean.reqId = reqId;
                                            bean.logTag = "";
                                            // Arms a 1500 ms timer on the holder's own
                                            // timeoutHandler. The message is built from
                                            // bean.loadedStatus and carries posId as obj.
                                            Message timeoutMsg = StringUtil.timeoutMessage(false, bean.loadedStatus, posId);
                                            timeoutMsg.obj = posId;
                                            bean.timeoutHandler.sendMessageDelayed(timeoutMsg, 1500L);
                                            YmScene scene = new YmScene.Builder().setPosId(posId).build();
                                            YmConfig.getLoadManager().loadRewardAd(scene, new YmLoadListener(bean, posId, reqId, waterfallCallback, mainActivity, CJRewardVideo.this.posId, rewardListener));
                                        } else {
                                            skip++;
                                            waterfallResultCount++;
                                            StringUtil.logSkip("reward----", plat, "未初始化，跳过");
                                        }
                                        break;
                                    case "jj":
                                        if (!TextUtils.isEmpty(posId) && DeviceUtils.jjEnabled) {
                                            posId = posId.trim();
                                            if (jjHolders.get(posId) == null) {
                                                jjHolders.put(posId, new IncentiveAdLoader());
                                            }
                                            IncentiveAdLoader bean = jjHolders.get(posId);
                                            bean.price = sort;
                                            AdReporter.reportRequest(bean.platformTag, posId, reqId);
                                            Logger.debug("reward-load", bean.platformTag + "-" + posId);
                                            // 当日已调用次数
                                            int count;
                                            // Without an activity there are no preferences to
                                            // read, so the count is taken as 0 and the daily cap
                                            // cannot apply.
                                            if (mainActivity == null) {
                                                count = 0;
                                            } else {
                                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                                                String countKey = StringUtil.newBuilder("jj").append(format.format(new Date())).toString();
                                                // Reads a per-day counter from preferences named
                                                // after the package. The key is jj followed by
                                                // today's date in yyyy-MM-dd form, so each new day
                                                // starts from 0.
                                                count = mainActivity.getSharedPreferences(StringUtil.newBuilder("").append(mainActivity.getPackageName()).toString(), 0).getInt(countKey, 0);
                                            }
                                            // As in the ym branch, reaching the cap reports this
                                            // entry as an error to waterfallCallback instead of
                                            // sending a request.
                                            if (count >= DeviceUtils.jjMaxCount) {
                                                Logger.info("reward", bean.platformTag + "每日最多调用" + DeviceUtils.jjMaxCount + "次该上游广告");
                                                AdReporter.reportError(bean.platformTag, posId, reqId, StringUtil.newBuilder("maxCount=").append(DeviceUtils.jjMaxCount).toString());
                                                waterfallCallback.onError(bean.platformTag, posId);
                                                break;
                                            }
                                            bean.callback = waterfallCallback;
                                            bean.reqId = reqId;
                                            bean.logTag = "reward";
                                            Message timeoutMsg = StringUtil.timeoutMessage(false, bean.loadedStatus, posId);
                                            timeoutMsg.obj = posId;
                                            bean.timeoutHandler.sendMessageDelayed(timeoutMsg, 1500L);
                                            JjSdk.requestIncentiveAd(posId, new JjLoadListener(bean, posId, reqId, waterfallCallback, mainActivity, CJRewardVideo.this.posId, rewardListener));
                                        } else {
                                            skip++;
                                            waterfallResultCount++;
                                            StringUtil.logSkip("reward----", plat, "未初始化，跳过");
                                        }
                                        break;
                                    case "csj":
                                        if (!TextUtils.isEmpty(posId) && DeviceUtils.csjEnabled) {
                                            posId = posId.trim();
                                            if (csjHolders.get(posId) == null) {
                                                csjHolders.put(posId, new CsjAdapter());
                                            }
                                            CsjAdapter bean = csjHolders.get(posId);
                                            bean.price = sort;
                                            // reset runs before the fields below are assigned, so
                                            // whatever it clears cannot undo these assignments for
                                            // this load.
                                            bean.reset();
                                            Logger.debug("reward-load", "" + posId);
                                            bean.posId = posId;
                                            bean.loadCallback = waterfallCallback;
                                            bean.reqId = reqId;
                                            bean.logTag = "reward";
                                            // csj keeps its load state in loadStatusMap, and the
                                            // timeout message is built from that map.
                                            Message timeoutMsg = StringUtil.timeoutMessage(false, bean.loadStatusMap, posId);
                                            timeoutMsg.obj = posId;
                                            bean.timeoutHandler.sendMessageDelayed(timeoutMsg, 1500L);
                                            // The express view size is the screen size converted
                                            // from pixels to dp.
                                            AdSlot slot = new AdSlot.Builder().setCodeId(posId)
                                                    .setExpressViewAcceptedSize(CacheHelper.px2dp(mainActivity, DeviceUtils.screenWidth), CacheHelper.px2dp(mainActivity, DeviceUtils.screenHeight))
                                                    .setOrientation(1).build();
                                            AdReporter.reportRequest("", posId, reqId);
                                            // 加载广告
                                            TTAdSdk.getAdManager().createAdNative(mainActivity).loadRewardVideoAd(slot, new CsjLoadListener(bean, posId, reqId, waterfallCallback, mainActivity, CJRewardVideo.this.posId, rewardListener));
                                        } else {
                                            skip++;
                                            waterfallResultCount++;
                                            StringUtil.logSkip("reward----", plat, "未初始化，跳过");
                                        }
                                        break;
                                    case "sig":
                                        if (!TextUtils.isEmpty(posId) && DeviceUtils.sigEnabled) {
                                            posId = posId.trim();
                                            if (sigHolders.get(posId) == null) {
                                                sigHolders.put(posId, new SigAdLoader());
                                            }
                                            SigAdLoader bean = sigHolders.get(posId);
                                            bean.ecpm = sort;
                                            // 加载广告
                                            bean.loadRewardAd(mainActivity, reqId, posId, CJRewardVideo.this.posId, rewardListener, waterfallCallback);
                                        } else {
                                            skip++;
                                            waterfallResultCount++;
                                            StringUtil.logSkip("reward----", plat, "未初始化，跳过");
                                        }
                                        break;
                                    case "ks":
                                        if (!TextUtils.isEmpty(posId) && DeviceUtils.ksEnabled) {
                                            posId = posId.trim();
                                            if (ksHolders.get(posId) == null) {
                                                ksHolders.put(posId, new KsAdapter());
                                            }
                                            KsAdapter bean = ksHolders.get(posId);
                                            bean.appId = appId;
                                            // The waterfall gives the ks loader the entry's token
                                            // as appId on every load, whereas the bidding branch
                                            // sets it only when it creates the holder.
                                            bean.minEcpm = sort;
                                            // 加载广告
                                            bean.loadRewardVideo(mainActivity, reqId, posId, CJRewardVideo.this.posId, rewardListener, waterfallCallback);
                                        } else {
                                            skip++;
                                            waterfallResultCount++;
                                            StringUtil.logSkip("reward----", plat, "未初始化，跳过");
                                        }
                                        break;
                                    case "qm":
                                        if (!TextUtils.isEmpty(posId) && DeviceUtils.qmEnabled) {
                                            posId = posId.trim();
                                            if (qmHolders.get(posId) == null) {
                                                qmHolders.put(posId, new HailiangBiddingAdLoader());
                                            }
                                            HailiangBiddingAdLoader bean = qmHolders.get(posId);
                                            // The price goes into bidFloor for qm, ecpm for sig
                                            // and minEcpm for ks; the other platforms take it as
                                            // price.
                                            bean.bidFloor = sort;
                                            bean.loadRewardAd(mainActivity, posId, CJRewardVideo.this.posId, reqId, rewardListener, waterfallCallback);
                                        } else {
                                            skip++;
                                            waterfallResultCount++;
                                            StringUtil.logSkip("reward----", plat, "未初始化，跳过");
                                        }
                                        break;
                                    case "zy":
                                        if (!TextUtils.isEmpty(posId) && DeviceUtils.zyEnabled) {
                                            posId = posId.trim();
                                            if (zyHolders.get(posId) == null) {
                                                zyHolders.put(posId, new AdHolder());
                                            }
                                            AdHolder bean = zyHolders.get(posId);
                                            bean.price = sort;
                                            bean.loadCallback = waterfallCallback;
                                            bean.requestId = reqId;
                                            bean.logTag = "reward";
                                            StringUtil.logLoad("", posId, "reward-load");
                                            // zy keeps its load state in loadedFlags, which the
                                            // 1500 ms timeout message is built from, as in the ym,
                                            // jj and csj branches.
                                            Message timeoutMsg = StringUtil.timeoutMessage(false, bean.loadedFlags, posId);
                                            timeoutMsg.obj = posId;
                                            bean.timeoutHandler.sendMessageDelayed(timeoutMsg, 1500L);
                                            Logger.debug("reward-load", "" + posId);
                                            AdReporter.reportRequest("", posId, reqId);
                                            bean.rewardVideoAd = new RewardedVideoAd(mainActivity, posId, new OctopusRewardListener(bean, CJRewardVideo.this.posId, reqId, mainActivity, rewardListener, posId, waterfallCallback), 1500L);
                                            bean.rewardVideoAd.loadAd();
                                        } else {
                                            skip++;
                                            waterfallResultCount++;
                                            StringUtil.logSkip("reward----", plat, "未初始化，跳过");
                                        }
                                        break;
                                    // Unknown platform keys are skipped and counted the same way
                                    // as disabled ones.
                                    default:
                                        skip++;
                                        waterfallResultCount++;
                                        StringUtil.logSkip("reward----", plat, "");
                                        break;
                                }
                                // 每批最多加载 batchSize 个（不计跳过的），或已到列表末尾
                                if (waterfallIndex - startIndex >= batchSize + skip || waterfallIndex == waterfallSize) {
                                    return;
                                }
                            } else {
                                // This entry is priced below the current best. It and every entry
                                // after it are dropped by lowering waterfallSize to this entry's
                                // index; for example, a cut-off at index 2 leaves waterfallSize 2.
                                StringUtil.logSkip("reward----" + plat, posId, "-已出最高价格高于当前保价");
                                waterfallSize = waterfallIndex - 1;
                                // If this batch has already sent requests, their callbacks finish
                                // the waterfall. Otherwise nothing is outstanding, so the
                                // waterfall settles here.
                                if (i != startIndex) {
                                    return;
                                }
                                waterfallSettled = true;
                                biddingResult();
                                return;
                            }
                        }
                        // Reached only when no entry was left to visit. With no fill, a supply
                        // load is tried if supplyCount is at least 1, and supplyStarted limits
                        // that to once per load.
                        if (bestSort < 0) {
                            if (supplyCount >= 1 && !supplyStarted) {
                                supplyStarted = true;
                                Logger.debug("rewardvideo-Supply", "Supply");
                                if (supplyHolder == null) {
                                    supplyHolder = new SupplyHolder();
                                }
                                SupplyHolder holder = supplyHolder;
                                holder.count = supplyCount;
                                AdReporter.reportRequest("", "", reqId);
                                holder.supplyAd = new SupplyAd();
                                holder.supplyAd.setCount(holder.count);
                                // The supply listener reports to waterfallCallback, so its result
                                // goes through the same counting and best-price tracking as the
                                // network loaders.
                                holder.supplyAd.load(mainActivity, CJRewardVideo.this.posId, reqId, new SupplyLoadListener(holder, mainActivity, CJRewardVideo.this.posId, reqId, rewardListener, waterfallCallback));
                                return;
                            }
                            // No fill and no supply left: what=1 marks the waterfall done, which
                            // may end the load with an error.
                            errorCode = "";
                            errorMsg = "";
                            waterfallHandler.sendEmptyMessage(1);
                            return;
                        }
                        // At least one fill and the list exhausted: the waterfall is settled, and
                        // biddingResult may now send notices.
                        waterfallSettled = true;
                        biddingResult();
                    } else {
                        // An unusable activity ends the waterfall with the same empty error as an
                        // exhausted list.
                        errorCode = "";
                        errorMsg = "";
                        waterfallHandler.sendEmptyMessage(1);
                    }
                    break;
            }
        }
    };

    /**
     * Uses the same batching as the waterfall handler, applied to the bidding list. Here every
     * entry is loaded whatever its price, and only five platform keys are handled: gdt, bd, ks,
     * sig and qm.
     */
    public Handler biddingHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Uses the same end check as the waterfall's what=1: the error fires only once
                    // both sides are done and bestSort is still -1.
                    biddingDone = true;
                    if (biddingDone && waterfallDone && bestSort < 0) {
                        loading = false;
                        biddingResult();
                        AdReporter.reportResult(mainActivity, posId, reqId);
                        rewardListener.onError(errorCode, errorMsg);
                    }
                    break;
                case 2:
                    int startIndex = biddingIndex;
                    // The bidding side checks appContext instead of the activity, yet the loaders
                    // still receive mainActivity.
                    if (appContext != null) {
                        biddingSize = biddingList == null ? 0 : biddingList.length();
                        int skip = 0;
                        for (int i = startIndex; i < biddingSize; i++) {
                            JSONObject entry = biddingList.optJSONObject(i);
                            biddingIndex = i + 1;
                            String plat = entry.optString("plat");
                            int sort = entry.optInt("sort");
                            String posId = entry.optString("");
                            if (plat.indexOf("-") > 0) {
                                plat = plat.substring(0, plat.indexOf("-"));
                            }
                            String appId = entry.optString("token");
                            switch (plat) {
                                case "gdt":
                                    if (!TextUtils.isEmpty(posId) && DeviceUtils.gdtEnabled) {
                                        posId = posId.trim();
                                        if (gdtHolders.get(posId) == null) {
                                            GdtAdHolder bean = new GdtAdHolder();
                                            // Bidding flags are set only when this branch creates
                                            // the holder. A holder first made by the waterfall for
                                            // the same placement is not given the flag here.
                                            bean.biddingEnabled = true;
                                            gdtHolders.put(posId, bean);
                                        }
                                        GdtAdHolder bean = gdtHolders.get(posId);
                                        bean.price = sort;
                                        // 加载广告
                                        bean.loadRewardAd(mainActivity, posId, CJRewardVideo.this.posId, reqId, rewardListener, biddingCallback);
                                    } else {
                                        skip++;
                                        biddingResultCount++;
                                        StringUtil.logSkip("reward----", plat, "未初始化，跳过");
                                    }
                                    break;
                                case "bd":
                                    if (!TextUtils.isEmpty(posId) && DeviceUtils.baiduEnabled) {
                                        posId = posId.trim();
                                        if (baiduHolders.get(posId) == null) {
                                            BaiduAdapter bean = new BaiduAdapter();
                                            bean.fromBidding = true;
                                            baiduHolders.put(posId, bean);
                                        }
                                        BaiduAdapter bean = baiduHolders.get(posId);
                                        bean.price = sort;
                                        // 加载广告
                                        bean.loadRewardAd(mainActivity, posId, CJRewardVideo.this.posId, reqId, rewardListener, biddingCallback);
                                    } else {
                                        skip++;
                                        biddingResultCount++;
                                        StringUtil.logSkip("reward----", plat, "未初始化，跳过");
                                    }
                                    break;
                                case "ks":
                                    if (!TextUtils.isEmpty(posId) && DeviceUtils.ksEnabled) {
                                        posId = posId.trim();
                                        if (ksHolders.get(posId) == null) {
                                            KsAdapter bean;
                                            // Both paths create a bidding KsAdapter; the token is
                                            // stored as appId only when it is non-empty.
                                            if (appId != null && !appId.equals("")) {
                                                bean = new KsAdapter();
                                                bean.bidding = true;
                                                bean.appId = appId;
                                            } else {
                                                bean = new KsAdapter();
                                                bean.bidding = true;
                                            }
                                            ksHolders.put(posId, bean);
                                        }
                                        KsAdapter bean = ksHolders.get(posId);
                                        bean.minEcpm = sort;
                                        // 加载广告
                                        bean.loadRewardVideo(mainActivity, reqId, posId, CJRewardVideo.this.posId, rewardListener, biddingCallback);
                                    } else {
                                        skip++;
                                        biddingResultCount++;
                                        StringUtil.logSkip("reward----", plat, "未初始化，跳过");
                                    }
                                    break;
                                case "sig":
                                    if (!TextUtils.isEmpty(posId) && DeviceUtils.sigEnabled) {
                                        posId = posId.trim();
                                        if (sigHolders.get(posId) == null) {
                                            SigAdLoader bean = new SigAdLoader();
                                            bean.biddingEnabled = true;
                                            sigHolders.put(posId, bean);
                                        }
                                        SigAdLoader bean = sigHolders.get(posId);
                                        bean.ecpm = sort;
                                        // 加载广告
                                        bean.loadRewardAd(mainActivity, reqId, posId, CJRewardVideo.this.posId, rewardListener, biddingCallback);
                                    } else {
                                        skip++;
                                        biddingResultCount++;
                                        StringUtil.logSkip("reward----", plat, "未初始化，跳过");
                                    }
                                    break;
                                case "qm":
                                    if (!TextUtils.isEmpty(posId) && DeviceUtils.qmEnabled) {
                                        posId = posId.trim();
                                        if (qmHolders.get(posId) == null) {
                                            HailiangBiddingAdLoader bean = new HailiangBiddingAdLoader();
                                            bean.hasBidding = true;
                                            qmHolders.put(posId, bean);
                                        }
                                        HailiangBiddingAdLoader bean = qmHolders.get(posId);
                                        bean.bidFloor = sort;
                                        bean.loadRewardAd(mainActivity, posId, CJRewardVideo.this.posId, reqId, rewardListener, biddingCallback);
                                    } else {
                                        skip++;
                                        biddingResultCount++;
                                        StringUtil.logSkip("reward----", plat, "未初始化，跳过");
                                    }
                                    break;
                                default:
                                    skip++;
                                    biddingResultCount++;
                                    StringUtil.logSkip("reward----", plat, "");
                                    break;
                            }
                            // 每批最多加载 batchSize 个（不计跳过的），或已到列表末尾
                            if (biddingIndex - startIndex >= batchSize + skip || biddingIndex == biddingSize) {
                                return;
                            }
                        }
                        // Reached when nothing was left to visit. biddingDone is set even when
                        // bids filled, and the error fires only if bestSort is still -1. An empty
                        // bidding list never sets biddingSettled, so the notices then wait until
                        // showAd forces it.
                        errorCode = "";
                        errorMsg = "";
                        biddingHandler.sendEmptyMessage(1);
                    } else {
                        errorCode = "";
                        errorMsg = "";
                        biddingHandler.sendEmptyMessage(1);
                    }
                    break;
            }
        }
    };

    // data 列表各平台的加载回调
    public final AdLoadCallback waterfallCallback = new AdLoadCallback() {
        // Handles waterfall loader results. Each result is counted and the best price is tracked,
        // and the next batch is requested once every entry visited so far has answered.
        @Override
        public void onSuccess(String plat, String posId, int ecpm) {
            waterfallResultCount++;
            Logger.debug("load-success", plat + "-" + posId + "-" + ecpm);
            // Only a strictly higher price takes over, and the old winner moves into the prev
            // fields, so prevPrice becomes the runner-up's price. Example: fills at 300 and then
            // 500 leave bestSort 500 and prevPrice 300, while a later 500 would not replace the
            // first one.
            if (ecpm > bestSort) {
                prevPlat = winPlat;
                prevPrice = bestSort;
                prevWinnerFromBidding = winnerFromBidding;
                winnerFromBidding = false;
                prevPosId = winPosId;
                bestSort = ecpm;
                winPlat = plat;
                winPosId = posId;
            }
            // A result count that reaches waterfallIndex means all visited entries have answered,
            // so what=2 either starts the next batch or, at the end of the list, settles the
            // waterfall.
            if (waterfallResultCount >= waterfallIndex) {
                waterfallHandler.sendEmptyMessage(2);
            }
        }

        @Override
        public void onError(String plat, String posId) {
            waterfallResultCount++;
            if (waterfallResultCount >= waterfallIndex) {
                waterfallHandler.sendEmptyMessage(2);
            }
            // Compared with waterfallSize, which the price cut-off may have lowered, so an error
            // on the last remaining entry settles the waterfall.
            if (waterfallResultCount >= waterfallSize) {
                waterfallSettled = true;
                biddingResult();
            }
        }

        // For the listed network ids this assigns adType, which getAdType returns; any other id
        // leaves adType unchanged.
        @Override
        public void onCodeChanged(int networkId) {
            if (networkId == 9) {
                adType = "";
            } else if (networkId == 16) {
                adType = "";
            } else if (networkId == 19) {
                adType = "";
            } else if (networkId == 21) {
                adType = "";
            } else if (networkId == 27) {
                adType = "";
            } else if (networkId == 13) {
                adType = "";
            }
        }
    };

    // 竞价列表各平台的加载回调
    public final AdLoadCallback biddingCallback = new AdLoadCallback() {
        // Counts results and tracks the best price like the waterfall callback, but marks the
        // winner as coming from bidding. Unlike the waterfall, the bidding side settles on success
        // as well as on error once every entry has answered.
        @Override
        public void onSuccess(String plat, String posId, int ecpm) {
            Logger.debug("load-success", plat + "-" + posId + "-" + ecpm);
            biddingResultCount++;
            if (ecpm > bestSort) {
                prevPlat = winPlat;
                prevPrice = bestSort;
                prevWinnerFromBidding = winnerFromBidding;
                winnerFromBidding = true;
                prevPosId = winPosId;
                bestSort = ecpm;
                winPlat = plat;
                winPosId = posId;
            }
            if (biddingResultCount >= biddingIndex) {
                biddingHandler.sendEmptyMessage(2);
            }
            if (biddingResultCount >= biddingSize) {
                biddingSettled = true;
                biddingResult();
            }
        }

        @Override
        public void onError(String plat, String posId) {
            biddingResultCount++;
            if (biddingResultCount >= biddingIndex) {
                biddingHandler.sendEmptyMessage(2);
            }
            if (biddingResultCount >= biddingSize) {
                biddingSettled = true;
                biddingResult();
            }
        }

        @Override
        public void onCodeChanged(int networkId) {
            if (networkId == 9) {
                adType = "";
            } else if (networkId == 16) {
                adType = "";
            } else if (networkId == 19) {
                adType = "";
            } else if (networkId == 21) {
                adType = "";
            } else if (networkId == 27) {
                adType = "";
            } else if (networkId == 13) {
                adType = "";
            }
        }
    };

    /**
     * True from loadAd until the first onLoad or until a no-fill what=1 path clears it.
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * Starts a new load. It checks SDK initialization, drops cached loaders when the placement
     * changes, resets all per-load state, then requests the configuration. Results arrive later
     * through the handlers and rewardListener.
     */
    public void loadAd(final String advertId) {
        if (!DeviceUtils.initialized) {
            listener.onError("", "请检查初始化是否成功");
            return;
        }
        // Switching to another placement destroys every holder, while reloading the same placement
        // keeps them so the loaders are reused. On the first call posId is null, so the destroy
        // runs on empty maps.
        if (!advertId.equals(posId)) {
            destroy();
        }
        // The counters and flags are reset before the request is sent, because the callbacks and
        // handlers read them. prevPlat, prevPosId and prevPrice are not reset; the first fill
        // overwrites them, giving prevPrice -1.
        loading = true;
        biddingSettled = false;
        waterfallSettled = false;
        biddingSent = false;
        bestSort = -1;
        waterfallResultCount = 0;
        biddingResultCount = 0;
        supplyStarted = false;
        posId = advertId;
        loadFinished = false;
        biddingDone = false;
        waterfallDone = false;
        winPlat = "";
        waterfallIndex = 0;
        biddingIndex = 0;
        DeviceUtils.executor.execute(new ReportTask(new RequestInfo()));
        Logger.info("", advertId);

        Map<String, Object> params = new HashMap<>();
        params.put("app\u212aey", DeviceUtils.appKey);
        params.put("advertId", posId);
        // Both outcomes end in parseResponse, which hands the list work to the main-looper
        // handlers.
        AdReporter.postRequest(appContext, "", params, new HttpCallback() {
            @Override
            public void onFailure(IOException e) {
                // On network failure, the last stored response for this placement is reused under
                // a newly created request id.
                Logger.info("init-error", "code:" + e.hashCode() + "-msg:" + e.getMessage());
                //请求失败，尝试使用缓存
                String errData = CacheHelper.getString(appContext, "" + posId);
                // No stored copy: both handlers get what=1, which ends the load with an error
                // because bestSort is still -1.
                if (errData.equals("")) {
                    errorCode = "";
                    errorMsg = "";
                    waterfallHandler.sendEmptyMessage(1);
                    biddingHandler.sendEmptyMessage(1);
                    return;
                }
                parseResponse(errData, DeviceUtils.createRequestId());
            }

            @Override
            public void onSuccess(String response) {
                // An empty cachedReqId tells parseResponse to take the request id from the
                // response. The raw response is then stored whatever its code, so the failure path
                // can reuse it later.
                parseResponse(response,"");
                //更新缓存
                CacheHelper.putString(appContext, "" + posId, response);
            }
        });
    }

    /**
     * Turns a configuration response into list state and starts both handlers. code 1 is the
     * success value. Any other code sends what=1 to both handlers with that code and message, and
     * malformed JSON does the same with an empty error.
     */
    public final void parseResponse(String response,String cachedReqId) {
        //对请求结果进行处理
        try {
            JSONObject json = new JSONObject(response);
            int code = json.optInt("code");
            String msg = json.optString("message");
            if (code == 1) {
                waterfallList = json.optJSONArray("data");
                biddingList = json.optJSONArray("");
                // A non-empty cachedReqId comes from the failure path and takes the place of the
                // id stored in the cached response.
                if (!cachedReqId.equals("")){
                    reqId = cachedReqId;
                }else {
                    reqId = json.optString("");
                }
                batchSize = json.optInt("");
                // Any batch size below 1 falls back to 6.
                if (batchSize < 1) {
                    batchSize = 6;
                }
                supplyCount = json.optInt("");
                Logger.debug("reward-http", reqId + "-" + batchSize);
                // Both lists start at index 0 at the same time, each on its own main-looper
                // handler.
                waterfallHandler.sendEmptyMessage(2);
                biddingHandler.sendEmptyMessage(2);
            } else {
                errorCode = code + "";
                errorMsg = msg;
                waterfallHandler.sendEmptyMessage(1);
                biddingHandler.sendEmptyMessage(1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            errorCode = "";
            errorMsg = "";
            //未知错误
            waterfallHandler.sendEmptyMessage(1);
            biddingHandler.sendEmptyMessage(1);
        }
    }

    /**
     * The runner-up, that is, the winner before the current one. prevPrice goes into the winner's
     * win notice.
     */
    public String prevPlat, prevPosId;
    public int prevPrice;

    /**
     * Sends the win and loss notices for this load once both lists have settled; showAd forces
     * both flags, so the notices go out at show time at the latest. The holder whose key equals
     * winPosId gets a win notice with prevPrice, and every other holder gets a loss notice. Only
     * the gdt, ks, sig, bd and qm maps are notified.
     */
    public void biddingResult() {
        if (biddingSent) {
            return;
        }
        if (!biddingSettled) {
            return;
        }
        if (!waterfallSettled) {
            return;
        }
        // After biddingSent is set, later calls in this load return at the top; loadAd clears it
        // again.
        AdReporter.reportResult(appContext, posId, reqId);
        biddingSent = true;
        for (Map.Entry<String, GdtAdHolder> gdt : gdtHolders.entrySet()) {
            GdtAdHolder v = gdt.getValue();
            if (!gdt.getKey().equals(winPosId)) {
                v.reportLoss(bestSort, winnerFromBidding, winPlat);
            } else {
                // Example: a winner at 500 with a runner-up at 300 gets reportWin(300), and a lone
                // fill gets -1, the bestSort it replaced.
                v.reportWin(prevPrice);
            }
        }
        for (Map.Entry<String, KsAdapter> ks : ksHolders.entrySet()) {
            KsAdapter v = ks.getValue();
            if (!ks.getKey().equals(winPosId)) {
                v.reportBidFailure(bestSort, winPlat);
            } else {
                v.updateBidEcpm(prevPrice);
            }
        }
        for (Map.Entry<String, SigAdLoader> sig : sigHolders.entrySet()) {
            SigAdLoader v = sig.getValue();
            if (!sig.getKey().equals(winPosId)) {
                v.notifyBiddingLoss(bestSort, winPlat);
            } else {
                v.notifyBiddingWin(prevPrice);
            }
        }
        for (Map.Entry<String, BaiduAdapter> baidu : baiduHolders.entrySet()) {
            BaiduAdapter v = baidu.getValue();
            if (!baidu.getKey().equals(winPosId)) {
                v.reportLoss();
            } else {
                v.reportWin(prevPrice);
            }
        }
        for (Map.Entry<String, HailiangBiddingAdLoader> qm : qmHolders.entrySet()) {
            HailiangBiddingAdLoader v = qm.getValue();
            if (!qm.getKey().equals(winPosId)) {
                v.sendLossNotice(bestSort, winPlat);
            } else {
                v.sendWinNotice(prevPrice);
            }
        }
    }

    /**
     * Shows the recorded winner. It reports the show, forces both lists settled so the notices are
     * sent, and copies serviceShow, userId and extend into the winning holder. It then calls that
     * platform's show method. Clearing winPlat afterwards makes isValid false, so each load can be
     * shown once.
     */
    public void showAd(Activity activity) {

        // After destroy, nothing is shown and no error is reported.
        if ("destory".equals(winPlat)) {
            return;
        }
        DeviceUtils.reportShow(activity, posId, winPlat, bestSort);
        // Loads still pending are treated as lost, and the notices go out now based on the current
        // best.
        biddingSettled = true;
        waterfallSettled = true;
        biddingResult();
        Logger.debug("reward-show", winPlat + "-" + winPosId + "-" + bestSort);
        if (winPlat != null && !winPlat.equals("")) {
            switch (winPlat) {
                case "ks":
                    KsAdapter ks = ksHolders.get(winPosId);
                    ks.serviceShow = serviceShow;
                    ks.userId = userId;
                    ks.extend = extend;
                    KsRewardVideoAd ksAd = ks.rewardVideoAd;
                    if (ksAd != null) {
                        ksAd.showRewardVideoAd(activity, new KsVideoPlayConfig.Builder().build());
                    }
                    break;
                case "sig":
                    SigAdLoader sig = sigHolders.get(winPosId);
                    sig.serviceShow = serviceShow;
                    sig.userId = userId;
                    sig.extend = extend;
                    WindRewardVideoAd sigAd = sig.rewardVideoAd;
                    if (sigAd != null) {
                        sigAd.show(null);
                    }
                    break;
                case "bd":
                    BaiduAdapter baidu = baiduHolders.get(winPosId);
                    baidu.serviceShow = serviceShow;
                    baidu.userId = userId;
                    baidu.extend = extend;
                    if (baidu.rewardAd != null) {
                        baidu.rewardAd.setUseRewardCountdown(true);
                        baidu.rewardAd.show();
                    }
                    break;
                case "gdt":
                    GdtAdHolder gdt = gdtHolders.get(winPosId);
                    gdt.serviceShow = serviceShow;
                    gdt.userId = userId;
                    gdt.extend = extend;
                    RewardVideoAD gdtAd = gdt.rewardAd;
                    if (gdtAd != null) {
                        gdtAd.showAD();
                    }
                    break;
                case "ym":
                    YmRewardAdLoader ym = ymHolders.get(winPosId);
                    ym.serviceShow = serviceShow;
                    ym.userId = userId;
                    ym.extend = extend;
                    YmRewardAd ymAd = ym.rewardAd;
                    if (ymAd != null) {
                        ymAd.showRewardAd(activity);
                    }
                    break;
                case "jj":
                    IncentiveAdLoader jj = jjHolders.get(winPosId);
                    jj.serviceShow = serviceShow;
                    jj.userId = userId;
                    jj.extend = extend;
                    IncentiveAd jjAd = jj.incentiveAd;
                    if (jjAd != null) {
                        jjAd.showAd(activity);
                    }
                    break;
                case "csj":
                    CsjAdapter csj = csjHolders.get(winPosId);
                    csj.serviceShow = serviceShow;
                    csj.userId = userId;
                    csj.extend = extend;
                    TTRewardVideoAd csjAd = csj.rewardVideoAd;
                    if (csjAd != null) {
                        csjAd.showRewardVideoAd(activity);
                    }
                    break;
                // The supply winner has no SDK show call. Instead it starts SupplyVideoActivity
                // with the supply ad's bean, extra and requestId as intent extras, and only when
                // both the supply ad and its bean exist.
                case "sup":
                    SupplyHolder supply = supplyHolder;
                    supply.serviceShow = serviceShow;
                    supply.userId = userId;
                    supply.extend = extend;
                    if (supply.supplyAd != null && supply.supplyAd.bean != null) {
                        Intent intent = new Intent();
                        intent.setClass(activity, SupplyVideoActivity.class);
                        intent.putExtra("bean", supply.supplyAd.bean);
                        intent.putExtra("", supply.supplyAd.extra);
                        intent.putExtra("requestId", supply.supplyAd.requestId);
                        activity.startActivity(intent);
                    }
                    break;
                case "bid":
                    WindmillAdHolder wm = wmHolders.get(winPosId);
                    wm.serviceShow = serviceShow;
                    wm.userId = userId;
                    wm.extend = extend;
                    WMRewardAd wmAd = wm.rewardAd;
                    if (wmAd != null) {
                        wmAd.show(activity, null);
                    }
                    break;
                case "qm":
                    HailiangBiddingAdLoader qm = qmHolders.get(winPosId);
                    qm.serviceShow = serviceShow;
                    qm.userId = userId;
                    qm.extend = extend;
                    if (qm.biddingAd != null) {
                        qm.biddingAd.showRewardVideo(activity, new QmRewardShowListener(qm, activity));
                    }
                    break;
                case "zy":
                    AdHolder zy = zyHolders.get(winPosId);
                    zy.serviceShow = serviceShow;
                    zy.userId = userId;
                    zy.extend = extend;
                    RewardedVideoAd zyAd = zy.rewardVideoAd;
                    if (zyAd != null) {
                        zyAd.showAd(activity);
                    }
                    break;
            }
            // Cleared whether or not an ad object was found, so a second showAd call without a new
            // load goes to the error branch.
            winPlat = "";
        } else {
            // No winner is recorded, so the error reaches the client through rewardListener.
            rewardListener.onError("", "请先确认load成功，再进行展示");
        }
    }

    /**
     * Returns what onCodeChanged last assigned; the field starts as an empty string.
     */
    public String getAdType() {
        return adType;
    }

    public Activity getMainActivity() {
        return mainActivity;
    }

    /**
     * True only while a winner is recorded that has not yet been shown or destroyed.
     */
    public boolean isValid() {
        return winPlat != null && !winPlat.equals("") && !winPlat.equals("destory");
    }

    /**
     * Setting posId directly means a following loadAd with the same id keeps the cached holders
     * instead of destroying them.
     */
    public CJRewardVideo setCjPosId(String cjPosId) {
        this.posId = cjPosId;
        return this;
    }

    /**
     * A non-empty id makes each show preload an interstitial, which is then shown when the video
     * closes.
     */
    public CJRewardVideo setInterstitialId(String interstitialId) {
        this.interstitialId = interstitialId;
        return this;
    }

    public CJRewardVideo setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public CJRewardVideo setExtend(String extend) {
        this.extend = extend;
        return this;
    }

    /**
     * Copied into the winning holder at show time, together with userId and extend.
     */
    public CJRewardVideo setIsServiceShow(boolean isServiceShow) {
        this.serviceShow = isServiceShow;
        return this;
    }

    /**
     * Should be set before loadAd, which calls it directly when initialization has not succeeded.
     */
    public CJRewardVideo setListener(CJRewardListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Also stores the application context, which the configuration request, the cache and the
     * bidding handler use; the loaders and the waterfall use the activity itself.
     */
    public CJRewardVideo setMainActivity(Activity mainActivity) {
        this.mainActivity = mainActivity;
        this.appContext = mainActivity.getApplicationContext();
        return this;
    }
}
