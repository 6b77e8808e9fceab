/*
 * An SDK init callback that ignores both success and failure; the loader passed to the constructor
 * is not kept.
 */
package cj.mobile.ad;

import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 穿山甲初始化监听
 * **/
public class SdkInitListener implements TTAdSdk.InitCallback {

    public SdkInitListener(CsjAdapter loader) {

    }

    @Override
    public void success() {

    }

    @Override
    public void fail(int code, String message) {

    }
}
