/*
 * Derives per-build settings from the compiled APPLICATION_ID. Each switch picks a host URL, an
 * SDK setting file name or an app id string for that package, and returns an empty string for any
 * package it does not list. Version values pass straight through from BuildConfig. Because the
 * package name is a compile-time constant, a given build always takes the same branch of every
 * switch.
 */
package com.zenrezo.dramaad.other;

import com.zenrezo.dramaad.BuildConfig;

public final class AppConfig {
    /**
     * 获取主机url
     */
    public static String getHostUrl(){
        // Each listed package maps to its own base URL, some by host name and some by IP and port.
        // Every one ends in a slash so relative API paths can be appended. With the current id,
        // sd.sz.wlkj125, this returns the app15 host.
        switch (AppConfig.getPackageName()) {
            case "sd.sz.wlkj125":
                return "http://app15.example/";
            case "com.kh.zhangyyc":
                return "http://app16.example/";
            case "szs.dx.kjai142":
                return "http://app4.example/";
            case "zjs.lbs.wlkj145":
                return "http://app6.example/";
            case "xm.wc.wl143":
                return "http://203.0.113.3:2001/";
            case "pr.whjy.zxai912":
                return "http://app2.example/";
            case "sz.sx.kj153":
                return "http://203.0.113.4:2001/";
            case "hz.xl.kj10":
                return "http://app11.example/";
            case "com.xccm.hyai135":
                return "http://app10.example/";
            case "sm.xs.gyl151":
                return "http://app13.example/";
            case "com.kh.jhdj":
                return "http://app12.example/";
            case "cg.wl.kjai141":
                return "http://app1.example/";
            case  "fx.syk.xxjs003":
                return "http://203.0.113.5:2001/";
            case "com.khdrama.sj":
                return "http://app8.example/";
            case "com.fhh.wngj":
                return "https://app5.example/";
            case "hf.kx.xxai":
                return "http://app7.example/";
            case "hf.ptsy.yygl907":
                return "http://203.0.113.2:2002/";
            case "hf.ys.dzsw127":
                return "http://203.0.113.6:2002/";
            case "com.dsj.yxzs":
                return "http://203.0.113.7:2002/";
            case "hf.rs.dzsw139":
                return "http://app14.example/";
            case "sms.fls.zxai906":
                return "http://app3.example/";
            case "hn.xwsj.hkai894":
                return "http://203.0.113.7:2003/";
            case "sd.lr.wlkj125":
                return "http://app9.example/";
            // Unlisted packages get an empty string rather than null.
            default:
                return "";
        }
    }

    //user.agreement.url
    public static String PROTOCOL_URL = "http://203.0.113.1:8083/pages/agreement";

    //privacy.policy.url
    public static String PRIVATE_URL = "http://203.0.113.1:8083/pages/policy";

    /**
     * 应用包名
     */
    public static String getPackageName() {
        // Reads the build constant, not a runtime Context, so every switch in this class sees the
        // id fixed at compile time.
        return BuildConfig.APPLICATION_ID;
    }

    /**
     * 应用版本名
     */
    public static String getVersionName() {
        // The version getters return BuildConfig values unchanged, here 1.0.0 and 1.
        return BuildConfig.VERSION_NAME;
    }

    /**
     * 应用版本码
     */
    public static int getVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    /**
     * Bugly AppId
     */
    public static String getBuglyId() {
        return "BuildConfig.BUGLY_ID";
    }

    /**
     * SDK 设置 json 文件名
     */
    public static String getSettingJson() {
        // Three packages have their own setting file, and the twenty labels after default share
        // the sd.sz.wlkj125 file. default sits mid-switch, but Java matches case labels regardless
        // of their order, so only unlisted names reach it.
        switch (AppConfig.getPackageName()) {
            case "sd.sz.wlkj125":
                return "SDK_Setting_5175152.json";
            case "com.kh.zhangyyc":
                return "SDK_Setting_5445744.json";
            case "szs.dx.kjai142":
                return "SDK_Setting_5446891.json";
            default:
                return "";
            case "zjs.lbs.wlkj145":
            case "xm.wc.wl143":
            case "pr.whjy.zxai912":
            case "sz.sx.kj153":
            case "hz.xl.kj10":
            case "com.xccm.hyai135":
            case "sm.xs.gyl151":
            case "com.kh.jhdj":
            case "cg.wl.kjai141":
            case  "fx.syk.xxjs003":
            case "com.khdrama.sj":
            case "com.fhh.wngj":
            case "hf.kx.xxai":
            case "hf.ptsy.yygl907":
            case "hf.ys.dzsw127":
            case "com.dsj.yxzs":
            case "hf.rs.dzsw139":
            case "sms.fls.zxai906":
            case "hn.xwsj.hkai894":
            case "sd.lr.wlkj125":
                return "SDK_Setting_5175152.json";
        }

    }

    public static String getCsjAppId(){
        // Only com.kh.zhangyyc (C) and szs.dx.kjai142 (B) get distinct ids. Every other listed
        // package, including sd.sz.wlkj125, returns CSJ_APP_ID_A, and unknown packages get an
        // empty string.
        switch (AppConfig.getPackageName()) {
            case "sd.sz.wlkj125":
                return "CSJ_APP_ID_A";
            case "com.kh.zhangyyc":
                return "CSJ_APP_ID_C";
            case "szs.dx.kjai142":
                return "CSJ_APP_ID_B";
            case "zjs.lbs.wlkj145":
            case "xm.wc.wl143":
            case "pr.whjy.zxai912":
            case "sz.sx.kj153":
            case "hz.xl.kj10":
            case "com.xccm.hyai135":
            case "sm.xs.gyl151":
            case "com.kh.jhdj":
            case "cg.wl.kjai141":
            case  "fx.syk.xxjs003":
            case "com.khdrama.sj":
            case "com.fhh.wngj":
            case "hf.kx.xxai":
            case "hf.ptsy.yygl907":
            case "hf.ys.dzsw127":
            case "com.dsj.yxzs":
            case "hf.rs.dzsw139":
            case "sms.fls.zxai906":
            case "hn.xwsj.hkai894":
            case "sd.lr.wlkj125":
                return "CSJ_APP_ID_A";
            default:
                return "";
        }
    }
}
