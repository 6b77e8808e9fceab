package cj.mobile.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * SDK-wide state: the app key, the init flags of each network, device id and the executor.
 */
public class DeviceUtils {
    public static String appKey = "";
    /** The SDK has been initialised. */
    public static boolean initialized;
    public static String device = "";
    public static String deviceId;

    // Set when a network has been started.
    public static boolean gdtEnabled, baiduEnabled, bidEnabled, ymEnabled, jjEnabled, csjEnabled,
            sigEnabled, ksEnabled, qmEnabled, zyEnabled, beiziInited, tzInited;

    public static String sigAppId, sigAppKey, windmillAppId, beiziAppId;
    public static String ksAppId = "";
    /** Daily call caps of ym and jj. */
    public static int ymMaxCount, jjMaxCount;

    /** Screen size in pixels. */
    public static int screenWidth, screenHeight;

    public static Executor executor;

    public static synchronized void prepare() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(4);
        }
    }

    /** A stable device id, made once and kept in the app's preferences. */
    public static synchronized String getDeviceId(Context context) {
        if (deviceId == null) {
            SharedPreferences sp = context.getSharedPreferences("cj_device", Context.MODE_PRIVATE);
            deviceId = sp.getString("deviceId", "");
            if (deviceId.equals("")) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString("deviceId", deviceId).apply();
            }
        }
        return deviceId;
    }

    /** The device id once getDeviceId(Context) has run, else "". */
    public static String getDeviceId() {
        return deviceId == null ? "" : deviceId;
    }

    public static String createRequestId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The device info the app supplies at init. */
    public static void setDevice(Context context, String info) {
        device = info == null ? "" : info;
    }

    /** Counts the shows of ym and jj per day, where CJRewardVideo reads their daily caps. */
    public static void reportShow(Activity activity, String advertId, String plat, int price) {
        if (activity == null || !("ym".equals(plat) || "jj".equals(plat))) {
            return;
        }
        SharedPreferences sp = activity.getSharedPreferences(activity.getPackageName(), 0);
        String key = plat + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        sp.edit().putInt(key, sp.getInt(key, 0) + 1).apply();
    }
}
