/*
 * Page-supplied request; EasyADController uses type as the reward channel and error tag, and
 * duanju and jiesuo for the unlock request and the onUnlock call.
 */
package com.zenrezo.dramaad.http.api;

/**
 * desc   : H5 页面调用 showAd 时传入的数据
 */
public final class JsBean {

    /** 广告平台：csj、ylh、bd、adset、ks、tobid */
    private String type;
    /** 用户 id */
    private String userId;
    /** 1：提示广告错误 */
    private int showError;
    /** 短剧 id */
    private String duanju;
    /** 解锁的集数 */
    private String jiesuo;

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public int getShowError() {
        return showError;
    }

    public String getDuanju() {
        return duanju;
    }

    public String getJiesuo() {
        return jiesuo;
    }
}
