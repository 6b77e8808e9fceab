// Stand-in for the Windmill (ToBid) SDK: loads native (express) ads from the shared fill table.
package com.windmill.sdk.natives;

import android.app.Activity;

import com.windmill.sdk.WindMillError;

import java.util.ArrayList;
import java.util.List;

import stubs.AdNetworks;

public class WMNativeAd {
    public final WMNativeAdRequest request;
    public boolean destroyed;
    private final Activity activity;
    private final List<WMNativeAdData> dataList = new ArrayList<>();

    public WMNativeAd(Activity activity, WMNativeAdRequest request) {
        this.activity = activity;
        this.request = request;
    }

    public interface NativeAdLoadListener {
        void onError(WindMillError error, String placementId);

        void onFeedAdLoad(String placementId);
    }

    public void loadAd(NativeAdLoadListener l) {
        String id = request.placementId;
        AdNetworks.load(id, ecpm -> {
            dataList.clear();
            for (int i = 0; i < Math.max(1, request.adCount); i++) {
                dataList.add(new WMNativeAdData(activity, request, ecpm));
            }
            l.onFeedAdLoad(id);
        }, (code, message) -> l.onError(new WindMillError(code, message), id));
    }

    public List<WMNativeAdData> getNativeADDataList() {
        return new ArrayList<>(dataList);
    }

    public void destroy() {
        destroyed = true;
        dataList.clear();
    }
}
