/*
 * Application entry that calls initSdk, which sets up toast, MMKV, logging, HTTP and activity
 * tracking in that order.
 */
package com.zenrezo.dramaad.app;

import android.app.Application;
import android.text.TextUtils;

import com.hjq.http.EasyConfig;
import com.hjq.toast.ToastUtils;
import com.tencent.mmkv.MMKV;
import com.xuexiang.xutil.XUtil;
import com.zenrezo.dramaad.manager.ActivityManager;
import com.zenrezo.dramaad.other.AppConfig;
import com.zenrezo.dramaad.other.ToastLogInterceptor;

import okhttp3.OkHttpClient;
import timber.log.Timber;

/**
 * desc   : 应用入口
 */
public final class AppApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // initSdk is public and static, so it can be run with any Application.
        initSdk(this);
    }

    /**
     * 初始化一些第三方框架
     */
    public static void initSdk(Application application) {
        XUtil.init(application);

        // 吐司工具类
        ToastUtils.init(application);
        ToastUtils.setInterceptor(new ToastLogInterceptor());

        // MMKV 初始化
        MMKV.initialize(application);

        // 日志
        if (Timber.treeCount() == 0) {
            // Planted only when no tree exists, so calling initSdk again adds no duplicate logger.
            Timber.plant(new Timber.DebugTree());
        }

        // 网络请求框架：设置了 server.url 时请求它，否则请求应用自己的主机
        EasyConfig.with(new OkHttpClient())
                .setServer(getServerUrl())
                .into();

        // Activity 栈管理
        ActivityManager.getInstance().init(application);
    }

    /**
     * A non-empty server.url system property wins, as the tests use; otherwise
     * AppConfig.getHostUrl() is used.
     */
    public static String getServerUrl() {
        String url = System.getProperty("server.url");
        return TextUtils.isEmpty(url) ? AppConfig.getHostUrl() : url;
    }
}
