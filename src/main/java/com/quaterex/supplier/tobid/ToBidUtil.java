/*
 * Starts the WindMill SDK once per process with the supplier's appId and tells the caller,
 * synchronously, whether loading may proceed.
 */
package com.quaterex.supplier.tobid;

import android.app.Activity;
import android.text.TextUtils;

import com.quaterex.custom.EABaseCustomAdapter;
import com.windmill.sdk.WindMillAd;

/**
 * @describe ToBid SDK 初始化
 */
public final class ToBidUtil {

    /** 没有可用的 appId */
    public static final String ERROR_NO_APP_ID = "9900";

    /**
     * Set after the first start, so the first non-empty appId is the one the SDK runs with.
     */
    private static boolean sInit;

    private ToBidUtil() {
    }

    /**
     * 用渠道的 appId 初始化 ToBid（只初始化一次）
     */
    public static synchronized void initToBid(EABaseCustomAdapter adapter, InitListener listener) {
        // A null supplier or an empty appId fails with ERROR_NO_APP_ID before anything is started.
        String appId = adapter.sdkSupplier == null ? null : adapter.sdkSupplier.appId;
        if (TextUtils.isEmpty(appId)) {
            listener.fail(ERROR_NO_APP_ID, "ToBid appId is empty");
            return;
        }
        // The method is synchronized, so two adapters cannot both see false here and start the SDK
        // twice.
        if (!sInit) {
            Activity activity = adapter.getActivity();
            WindMillAd.sharedAds().startWithAppId(activity.getApplicationContext(), appId);
            sInit = true;
        }
        listener.success();
    }

    public interface InitListener {
        void success();

        void fail(String code, String msg);
    }
}
