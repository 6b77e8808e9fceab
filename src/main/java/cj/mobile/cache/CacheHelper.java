/*
 * Wraps one private SharedPreferences file for the SDK's strings and ints, and adds per-type news
 * page numbers and today's ym show count. It also offers device checks and the reward token hash.
 * Reads return "" or 0 when a key is absent, so a stored empty value or zero looks the same as no
 * value.
 */
package cj.mobile.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;

import cj.mobile.listener.CJRewardListener;
import cj.mobile.util.StringUtil;

/**
 * The SDK's cache on SharedPreferences, and small device helpers.
 */
public class CacheHelper {
    /** Hears the reward of the oil price page's reward gate. */
    public static CJRewardListener rewardListener;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("cj_mobile_cache", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // apply() writes to disk in the background; a read right after on the same preferences
        // still sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /** The news page number last loaded for a type. */
    public static int getBatch(Context context, String type) {
        // Type "1" uses key "batch1"; a type never saved gives page 0.
        return getInt(context, "batch" + type);
    }

    public static void saveBatch(Context context, String type, int batch) {
        putInt(context, "batch" + type, batch);
    }

    /** Today's ym show count, kept by DeviceUtils.reportShow. */
    public static int getDailyCount(Context context) {
        if (context == null) {
            return 0;
        }
        // Uses the same file and key that DeviceUtils.reportShow writes: the package-named
        // preferences and "ym" plus today's yyyy-MM-dd date, not the cj_mobile_cache file.
        String key = "ym" + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return context.getSharedPreferences(context.getPackageName(), 0).getInt(key, 0);
    }

    public static boolean isEmulator() {
        // Any one match marks an emulator; all the checks are on Build constants, so the result
        // does not change within a process.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.FINGERPRINT.contains("emulator") || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion") || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu") || Build.PRODUCT.startsWith("sdk")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
    }

    public static float px2dp(Context context, int px) {
        // Example: 300 px at density 3.0 gives 100.0 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }

    /** The reward token: MD5 hex of the given text. */
    public static String encode(String text) {
        return StringUtil.sign(new StringBuilder(text));
    }
}
