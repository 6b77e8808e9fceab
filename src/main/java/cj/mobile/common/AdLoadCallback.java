package cj.mobile.common;

/**
 * 各平台广告加载结果回调
 */
public interface AdLoadCallback {
    void onSuccess(String plat, String posId, int ecpm);

    void onError(String plat, String posId);

    /** Receives the network id of the ad that is shown. */
    void onCodeChanged(int networkId);
}
