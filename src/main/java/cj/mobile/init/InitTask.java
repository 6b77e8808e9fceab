/*
 * Initialises one ad network from a config entry of platform name, id and value. run calls start,
 * which switches on the platform and calls that SDK's init. It then records ids or enable flags in
 * DeviceUtils and, for some networks, caches the id under a key ending in the app key. A failure
 * anywhere is logged and swallowed, so the thread running the task carries on.
 */
package cj.mobile.init;

import android.app.Application;
import android.os.Message;

import cj.mobile.CJMobileAd;
import cj.mobile.ad.CsjAdapter;
import cj.mobile.ad.KsAdapter;
import cj.mobile.ad.SdkInitListener;
import cj.mobile.ad.SigAdLoader;
import cj.mobile.ad.WindmillAdHolder;
import cj.mobile.cache.CacheHelper;
import cj.mobile.common.DeviceUtils;
import cj.mobile.common.Logger;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.beizi.fusion.BeiZis;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.hailiang.advlib.api.AiClkAdManager;
import com.jajepay.views.JjSdk;
import com.qq.e.comm.managers.GDTAdSdk;
import com.wxcjym.views.YmConfig;

/**
 * Starts one network of the app's config ({plat, id, value}) and sets its flag.
 */
public class InitTask implements Runnable {
    private final String plat;
    private final Application context;
    private final String id;
    private final String value;

    public InitTask(String plat, Application context, String id, String value) {
        this.plat = plat;
        this.context = context;
        this.id = id;
        this.value = value;
    }

    @Override
    public void run() {
        // Catching Throwable also covers errors such as a missing SDK class, so one broken network
        // only produces an init-<plat> log line.
        try {
            start();
        } catch (Throwable e) {
            Logger.error("init-" + plat, "msg:" + e.getMessage());
        }
    }

    private void start() {
        // Cache keys end in the app key, so entries stored under one app key are kept apart from
        // another's.
        String appKey = DeviceUtils.appKey;
        switch (plat) {
            case "sig":
                DeviceUtils.sigAppId = id;
                DeviceUtils.sigAppKey = value;
                new SigAdLoader().init(context, id, value);
                CacheHelper.putString(context, "init-sig-" + appKey, id);
                CacheHelper.putString(context, "init-sig-token-" + appKey, value);
                break;
            case "bid":
                DeviceUtils.windmillAppId = id;
                new WindmillAdHolder().init(context, id);
                // Flags are set after the init call, so if the SDK throws, the flag is not set and
                // the network is not marked enabled.
                DeviceUtils.bidEnabled = true;
                CacheHelper.putString(context, "init-sigmall-" + appKey, id);
                CacheHelper.putString(context, "init-sigmall-token-" + appKey, value);
                break;
            case "beizi":
                DeviceUtils.beiziAppId = id;
                BeiZis.init(context, id);
                DeviceUtils.beiziInited = true;
                CacheHelper.putString(context, "init-beizi-" + appKey, id);
                break;
            case "zy":
                // zy is not started here: the id is sent to CJMobileAd.mainHandler as message code
                // 3, to be handled on that handler's thread.
                Message msg = Message.obtain(CJMobileAd.mainHandler, 3, id);
                CJMobileAd.mainHandler.sendMessage(msg);
                break;
            case "ks":
                new KsAdapter().initSdk(context, id);
                DeviceUtils.ksEnabled = true;
                break;
            case "csj":
                TTAdSdk.init(context, id, new SdkInitListener(new CsjAdapter()));
                DeviceUtils.csjEnabled = true;
                break;
            case "gdt":
                GDTAdSdk.init(context, id);
                DeviceUtils.gdtEnabled = true;
                break;
            case "bd":
                BDAdConfig.init(context, id);
                DeviceUtils.baiduEnabled = true;
                break;
            case "qm":
                AiClkAdManager.getInstance().init(context, id);
                DeviceUtils.qmEnabled = true;
                break;
            case "ym":
                YmConfig.init(context, id);
                DeviceUtils.ymMaxCount = dailyCap();
                DeviceUtils.ymEnabled = true;
                break;
            case "jj":
                JjSdk.init(context, id);
                DeviceUtils.jjMaxCount = dailyCap();
                DeviceUtils.jjEnabled = true;
                break;
            default:
                // tz is started by CJMobileAd.init itself; unknown networks are skipped.
                break;
        }
        // Only reached when start did not throw, so a logged id means the case ran to its end.
        Logger.debug("init-" + plat, id);
    }

    /** The entry's value is the daily call cap; without one there is no cap. */
    private int dailyCap() {
        // Example: value " 20 " gives 20; "" or "abc" throw NumberFormatException and give
        // Integer.MAX_VALUE, which acts as no cap.
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }
}
