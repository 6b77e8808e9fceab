package cj.mobile.common;

import android.os.Build;

/**
 * The device and app facts sent once per reward load.
 */
public class RequestInfo {
    public final String appKey = DeviceUtils.appKey;
    public final String deviceId = DeviceUtils.getDeviceId();
    public final String device = DeviceUtils.device;
    public final String model = Build.MODEL;
    public final String brand = Build.BRAND;
    public final int sdkInt = Build.VERSION.SDK_INT;
    public final String requestId = DeviceUtils.createRequestId();
}
