/*
 * Initializes the ad mediation layer and reports the result to one static listener. init checks
 * for each optional ad library by class name and logs its version, and records the app key and
 * device data in DeviceUtils. It then replays any one-shot platform settings cached under the app
 * key. Finally it applies the cached or freshly fetched configuration through handleInitResponse,
 * which queues one InitTask per configured platform. Results reach the listener only through
 * mainHandler, so callbacks run on the main thread whichever thread parsed the response, and
 * initListener must be set before any message arrives.
 */
package cj.mobile;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.widget.Toast;

import cj.mobile.ad.AdHolder;
import cj.mobile.ad.BaiduAdapter;
import cj.mobile.ad.BeiZiAdapter;
import cj.mobile.ad.CsjAdapter;
import cj.mobile.ad.GdtAdHolder;
import cj.mobile.ad.HailiangBiddingAdLoader;
import cj.mobile.ad.IncentiveAdLoader;
import cj.mobile.ad.KsAdapter;
import cj.mobile.ad.SigAdLoader;
import cj.mobile.ad.YmRewardAdLoader;
import cj.mobile.cache.CacheHelper;
import cj.mobile.init.InitTask;
import cj.mobile.listener.CJInitListener;
import cj.mobile.common.AdReporter;
import cj.mobile.common.DeviceUtils;
import cj.mobile.util.HttpCallback;
import cj.mobile.common.Logger;

import com.baidu.mobads.sdk.api.AdSettings;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.beizi.fusion.BeiZis;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.hailiang.advlib.api.AiClkAdManager;
import com.hztz.kankanzhuan.manager.sdk.KanNewsSDK;
import com.jajepay.views.JjSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.octopus.group.OctopusGroup;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.managers.status.SDKStatus;
import com.sigmob.windad.WindAds;
import com.windmill.sdk.WindMillAd;
import com.wxcjym.views.YmConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CJAdSdk的初始化类
 */

public class CJMobileAd {

    /**
     * Failure text set just before message 1 is posted; the handler passes it to initFailed.
     */
    public static String errorMessage;
    public static CJInitListener initListener;
    /**
     * Read only by the four-argument init; when true, running on an emulator does not stop
     * initialization.
     */
    public static boolean emulatorTestMode = false;
    /**
     * Raw body of the last response with code 1; once it is non-empty, later init calls in this
     * process parse it directly and send no request.
     */
    public static String config;
    /**
     * Set during init and used when message 3 starts a library with the application context.
     */
    public static Application application;

    /**
     * Bound to the main looper so listener callbacks run on the UI thread. Message 1 reports
     * failure with errorMessage, message 2 reports success, and message 3 expects an id String in
     * obj and starts that library with the stored application.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    initListener.initFailed(errorMessage);
                    break;
                case 2:
                    initListener.initSuccess();
                    break;
                case 3:
                    String id = (String) msg.obj;
                    new AdHolder();
                    OctopusGroup.init(application, id);

                    Logger.debug("init-zy", "version-" + OctopusGroup.getSdkVersion());
                    DeviceUtils.zyEnabled = true;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Applies one personalization switch to each supported library found at runtime. Each block
     * checks for its class by name first and swallows any Exception, so an absent library is
     * skipped without affecting the others. The value is passed in different forms: true becomes
     * state 1 in the first block, false for the next two setters and for the last one, and true
     * for the limit setter.
     */
    public static void offPersonal(boolean offPersonal) {
        //广点通
        try {
            Class.forName("com.qq.e.comm.managers.GDTAdSdk");
            new GdtAdHolder();
            if (offPersonal) {
                GlobalSetting.setPersonalizedState(1);
            } else {
                GlobalSetting.setPersonalizedState(0);
            }
        } catch (Exception e) {
        }
        //快手
        try {
            Class.forName("com.kwad.sdk.api.KsAdSDK");
            new KsAdapter();
            KsAdSDK.setPersonalRecommend(!offPersonal);
        } catch (Exception e) {
        }
        //sig
        try {
            Class.forName("com.sigmob.windad.WindAds");
            new SigAdLoader();
            WindAds.sharedAds().setPersonalizedAdvertisingOn(!offPersonal);
        } catch (Exception e) {
        }
        //百度
        try {
            Class.forName("com.baidu.mobads.sdk.api.BDAdConfig");
            new BaiduAdapter();
            MobadsPermissionSettings.setLimitPersonalAds(offPersonal);
        } catch (Exception e) {
        }
        //qm
        try {
            Class.forName("com.hailiang.advlib.core.QMConfig");
            new HailiangBiddingAdLoader();
            AiClkAdManager.getInstance().setPersonalRecommend(!offPersonal);
        } catch (Exception e) {
        }
    }

    /**
     * 获得设备id
     */
    public static String getCJDeviceId(Context context) {
        return DeviceUtils.getDeviceId(context);
    }

    /**
     * 获取sdk的版本号
     */
    public static String getSdkVersion() {
        // Fixed string, logged under the "sdk" tag during init.
        return "a.2.2.0";
    }

    /**
     * 初始化sdk
     *
     * @param context   应用的Application
     * @param appKey    在广告平台申请的appkey
     * @param listener  初始化结果回调
     */
    public static void init(final Application context, String appKey, CJInitListener listener) {
        // Stored first so that any failure posted later in this call has a listener to reach.
        initListener = listener;

        //ym
        try {
            // Each block below loads a library class by name; a missing library throws and is
            // ignored, so only the libraries that are present log a version.
            Class.forName("com.wxcjym.views.YmConfig");
            new YmRewardAdLoader();
            Logger.debug("code-ym", "version-" + YmConfig.getSDKVersion());
        } catch (Exception e) {
        }
        //jj
        try {
            Class.forName("com.jajepay.views.JjSdk");
            new IncentiveAdLoader();
            Logger.debug("code-jj", "version-" + JjSdk.getJjSdkVer());
        } catch (Exception e) {
        }
        //csj
        try {
            Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
            new CsjAdapter();
            Logger.debug("code-csj", "version-" + TTAdSdk.getAdManager().getSDKVersion());
        } catch (Exception e) {
        }
        //gdt
        try {
            Class.forName("com.qq.e.comm.managers.GDTAdSdk");
            new GdtAdHolder();
            Logger.debug("code-gdt", "version-" + SDKStatus.getIntegrationSDKVersion());
        } catch (Exception e) {
        }
        //ks
        try {
            Class.forName("com.kwad.sdk.api.KsAdSDK");
            new KsAdapter();
            Logger.debug("code-ks", "version-" + KsAdSDK.getSDKVersion());
        } catch (Exception e) {
        }
        //sig
        try {
            Class.forName("com.sigmob.windad.WindAds");
            new SigAdLoader();
            Logger.debug("code-sig", "version-" + WindAds.getVersion());
        } catch (Exception e) {
        }
        //bd
        try {
            Class.forName("com.baidu.mobads.sdk.api.BDAdConfig");
            new BaiduAdapter();
            Logger.debug("code-bd", "version-" + AdSettings.getSDKVersion());
        } catch (Exception e) {
        }
        //sigMill
        try {
            Class.forName("com.windmill.sdk.WindMillAd");
            Logger.debug("code-sigMill", "version-" + WindMillAd.getVersion());
        } catch (Exception e) {
        }
        //zy
        try {
            Class.forName("com.octopus.group.OctopusGroup");
            new AdHolder();
            Logger.debug("code-zy", "version-" + OctopusGroup.getSdkVersion());
        } catch (Exception e) {
        }
        //qm
        try {
            Class.forName("com.hailiang.advlib.core.QMConfig");
            new HailiangBiddingAdLoader();
            Logger.debug("code-qm", "version-" + AiClkAdManager.getSdkVersion());
        } catch (Exception e) {
        }
        // Stored after the probes; message 3 on mainHandler reads it.
        application = context;

        DeviceUtils.prepare();


        // A null or empty key leaves any key already held in DeviceUtils unchanged.
        if (appKey != null && !appKey.equals("")) {
            DeviceUtils.appKey = appKey;
        }
        DeviceUtils.initialized = true;
        DeviceUtils.getDeviceId(context);

        //tz  内容
        try {
            // The content library is started whenever it is present; tzInited is set only if that
            // call returned, and CJNews skips its entries while the flag is false.
            Class.forName("com.hztz.kankanzhuan.manager.sdk.KanNewsSDK");
            KanNewsSDK.init(context);
            Logger.debug("init-tz", "version-5.3.9");
            DeviceUtils.tzInited = true;
        } catch (Exception e) {
        }

        // The key is trimmed before the comparison, so surrounding whitespace still triggers the
        // test-key warning toast.
        if (appKey != null && appKey.trim().equals("YOUR_TEST_APP_KEY")) {
            Toast.makeText(context, "请注意正在使用测试的id进行广告调用，请在发版时换成正式id",
                    Toast.LENGTH_SHORT).show();
        }

        // A config parsed earlier in this process skips everything below, including the screen
        // metrics and the network request.
        if (config != null && !config.equals("")) {
            handleInitResponse(context, appKey, config);
            return;
        }

        //sig
        if (!CacheHelper.getString(context, "init-sig-" + appKey).equals("")) {
            // Values cached under these keys are used once: the platform is started from them and
            // the keys are then overwritten with an empty string, so the next init skips this
            // block unless the values are stored again.
            try {
                Class.forName("com.sigmob.windad.WindAds");
                String appId = CacheHelper.getString(context, "init-sig-" + appKey);
                String token = CacheHelper.getString(context, "init-sig-token-" + appKey);
                SigAdLoader sigAd = new SigAdLoader();
                sigAd.init(context, appId, token);
                // Cleared only after the init call returns; if it throws, the values stay for the
                // next init.
                CacheHelper.putString(context, "init-sig-" + appKey, "");
                CacheHelper.putString(context, "init-sig-token-" + appKey, "");
            } catch (Exception e) {
            }
        }
        // Same one-shot pattern; success also sets bidEnabled. The token key is cleared even
        // though it is not read here.
        if (!CacheHelper.getString(context, "init-sigmall-" + appKey).equals("")) {
            try {
                Class.forName("com.windmill.sdk.WindMillAd");
                String appId = CacheHelper.getString(context, "init-sigmall-" + appKey);
                WindMillAd.sharedAds().startWithAppId(context, appId);
                Logger.debug("init-sigMill", "version-" + WindMillAd.getVersion());
                DeviceUtils.bidEnabled = true;
                CacheHelper.putString(context, "init-sigmall-" + appKey, "");
                CacheHelper.putString(context, "init-sigmall-token-" + appKey, "");
            } catch (Exception e) {
            }
        }

        //beizi
        if (!CacheHelper.getString(context, "init-beizi-" + appKey).equals("")) {
            try {
                Class.forName("com.beizi.fusion.BeiZis");
                String appId = CacheHelper.getString(context, "init-beizi-" + appKey);
                new BeiZiAdapter();
                // The app id is recorded before BeiZis.init, so it stays set even if that call
                // throws; beiziInited is set only after the call returns.
                DeviceUtils.beiziAppId = appId;
                BeiZis.init(context, appId);
                DeviceUtils.beiziInited = true;
                CacheHelper.putString(context, "init-beizi-" + appKey, "");
            } catch (Exception e) {
            }
        }

        // Screen size in pixels, recorded on each init that reaches this point.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        DeviceUtils.screenWidth = dm.widthPixels;
        DeviceUtils.screenHeight = dm.heightPixels;

        Logger.debug("sdk", getSdkVersion());
        Logger.debug("init", appKey);
        // A cached config is applied at once so platforms can start before the network answers.
        // The request below still runs, so handleInitResponse can run twice and the listener can
        // be notified twice.
        if (!CacheHelper.getString(context, "init" + appKey).equals("")) {
            handleInitResponse(context, appKey, CacheHelper.getString(context, "init" + appKey));
        }
        Map<String, Object> map = new HashMap<>();
        map.put("appKey", appKey);
        AdReporter.init(context);
        // Fetches the platform list for appKey. On failure it falls back to the cached response if
        // there is one; otherwise it reports an error that uses the exception's hash code as the
        // code.
        AdReporter.postRequest(context, "https://api.mediation.example/app/map", map, new HttpCallback() {
            @Override
            public void onFailure(IOException e) {
                Logger.info("init-error", "code:" + e.hashCode() + "-msg:" + e.getMessage());
                if (!CacheHelper.getString(context, "init" + appKey).equals("")) {
                    handleInitResponse(context, appKey, CacheHelper.getString(context, "init" + appKey));
                    return;
                }
                errorMessage = "初始化失败：code：" + e.hashCode() + "--message:" + e.getMessage();
                mainHandler.sendEmptyMessage(1);
            }

            @Override
            public void onSuccess(String data) {
                Logger.debug("init", data);
                handleInitResponse(context, appKey, data);
            }
        });
    }

    /**
     * Parses a body of the form {code, data:[{plat,id,value}], message}. With code 1, the raw body
     * is kept in config and cached under "init"+appKey, and each entry with a non-empty id is
     * queued as an InitTask on DeviceUtils.executor. Success is posted once all entries are
     * queued, not when the tasks finish. Any other code posts its message as a failure, and
     * unparseable JSON posts a failure that contains the raw body.
     */
    public static void handleInitResponse(Application context, String appKey, String data) {
        //解析广告id
        try {
            JSONObject response = new JSONObject(data);
            int code = response.optInt("code");
            if (code == 1) {
                JSONArray jsonArray = response.optJSONArray("data");
                // Stored before the entries are processed, so the next init in this process takes
                // the early return at the config check.
                config = data;
                CacheHelper.putString(context, "init" + appKey, data);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.optJSONObject(i);
                    String plat = json.optString("plat");
                    String id = json.optString("id");
                    String value = json.optString("value");
                    if (id == null || id.equals(""))
                        continue;
                    // Keeps only the text before the first dash, and only when the dash is not the
                    // first character: "abc-2" becomes "abc", while "-abc" stays unchanged.
                    if (plat.indexOf("-") > 0)
                        plat = plat.substring(0, plat.indexOf("-"));
                    InitTask initTask = new InitTask(plat, context, id, value);
                    DeviceUtils.executor.execute(initTask);
                }
                mainHandler.sendEmptyMessage(2);
            } else {
                errorMessage = response.optString("message");
                mainHandler.sendEmptyMessage(1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            errorMessage = "数据解析失败：" + data;
            mainHandler.sendEmptyMessage(1);
        }
    }

    /**
     * @param device  设备信息
     */
    public static void init(final Application context, String appKey, String device, CJInitListener listener) {
        // Device data is recorded before the emulator check, so it is set even when init is
        // refused.
        initListener = listener;
        DeviceUtils.setDevice(context, device);
        // emulatorTestMode, set by emulatorShowAd(true), lets init go ahead on an emulator.
        if (!emulatorTestMode && CacheHelper.isEmulator()) {
            errorMessage = "模拟器禁止加载广告";
            mainHandler.sendEmptyMessage(1);
            return;
        }
        init(context, appKey, listener);
    }

    /**
     * 设置是否在模拟器的场景加载广告
     */
    public static void emulatorShowAd(boolean on) {
        // Stored for the four-argument init, which reads it on its next call.
        emulatorTestMode = on;
        // Turning display off on an emulator clears these init flags so later loads skip those
        // networks. zyEnabled, beiziInited and bidEnabled keep their values.
        if (!on && CacheHelper.isEmulator()) {
            DeviceUtils.csjEnabled = false;
            DeviceUtils.gdtEnabled = false;
            DeviceUtils.sigEnabled = false;
            DeviceUtils.ksEnabled = false;
            DeviceUtils.baiduEnabled = false;
            DeviceUtils.qmEnabled = false;
            DeviceUtils.tzInited = false;
        }
    }

    public static boolean isEmulator() {
        return CacheHelper.isEmulator();
    }

    /**
     * Checks characters from last to first and stops at the first non-digit, so "12a" fails at its
     * last character. An empty string returns true, and null throws. Character.isDigit also
     * accepts non-ASCII Unicode digits.
     */
    public static boolean isNumeric(String str) {
        int i = str.length();

        while (--i >= 0) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }

        return true;
    }
}
