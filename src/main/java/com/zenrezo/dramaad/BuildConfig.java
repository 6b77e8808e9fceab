package com.zenrezo.dramaad;

/**
 * 软件编译配置
 *
 */
public final class BuildConfig {

    /**
     * gradle 常用变量
     */
    public static final String APPLICATION_ID = "sd.sz.wlkj125";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "youmi";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.0";
    public static final boolean DEBUG = false;
}
