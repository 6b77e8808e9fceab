package com.zenrezo.basesdk;

/**
 * MMKV 存储的键名
 */
public final class AppNames {

    /** 用户 id（H5 页面传入） */
    public static final String USER_ID = "user_id";

    /** 是否提示广告错误 */
    public static final String AD_DEBUG = "ad_debug";

    private AppNames() {
    }
}
