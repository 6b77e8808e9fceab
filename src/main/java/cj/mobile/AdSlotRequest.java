package cj.mobile;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cj.mobile.cache.CacheHelper;
import cj.mobile.common.AdLoadCallback;
import cj.mobile.common.AdReporter;
import cj.mobile.common.DeviceUtils;
import cj.mobile.util.HttpCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One load of an ad slot, as CJNews asks for it: the slot's config from the mediation API (the
 * cached one when the network fails), then its entries in order until one loads. Each entry that
 * fails moves on to the next; when none is left the slot fails with CJ-10004.
 */
abstract class AdSlotRequest implements AdLoadCallback {
    final Activity activity;
    final String advertId;
    final Handler handler = new Handler(Looper.getMainLooper());
    String requestId;
    JSONArray ads;
    int index;

    AdSlotRequest(Activity activity, String advertId) {
        this.activity = activity;
        this.advertId = advertId;
    }

    /** Starts the entry's load and returns true, or returns false when its network can't be used. */
    abstract boolean load(String plat, String id);

    abstract void onFailed(String code, String message);

    final void start() {
        Map<String, Object> map = new HashMap<>();
        map.put("app\u212aey", DeviceUtils.appKey);
        map.put("advertId", advertId);
        AdReporter.postRequest(activity, "https://api.mediation.example/ad/map", map, new HttpCallback() {
            @Override
            public void onFailure(IOException e) {
                String cached = CacheHelper.getString(activity, "ad" + advertId);
                if (cached.equals("")) {
                    fail("CJ-" + 10001, "网络状态较差，请稍后重试~");
                } else {
                    handleResponse(cached, DeviceUtils.createRequestId());
                }
            }

            @Override
            public void onSuccess(String data) {
                handleResponse(data, "");
                CacheHelper.putString(activity, "ad" + advertId, data);
            }
        });
    }

    final void handleResponse(String data, String id) {
        try {
            JSONObject json = new JSONObject(data);
            int code = json.optInt("code");
            if (code != 1) {
                fail("CJ-" + code, json.optString("message"));
                return;
            }
            ads = json.optJSONArray("data");
            requestId = id.equals("") ? json.optString("rId") : id;
            handler.post(this::loadNext);
        } catch (JSONException e) {
            fail("CJ-" + 10002, "数据解析失败");
        }
    }

    final void loadNext() {
        while (ads != null && index < ads.length()) {
            JSONObject json = ads.optJSONObject(index++);
            String plat = json.optString("plat");
            if (plat.indexOf("-") > 0) {
                plat = plat.substring(0, plat.indexOf("-"));
            }
            String id = json.optString("id").trim();
            if (!id.equals("") && load(plat, id)) {
                return;
            }
        }
        AdReporter.reportFillFailure(activity, advertId, requestId);
        fail("CJ-" + 10004, "广告填充失败，请稍后尝试~");
    }

    final void fail(String code, String message) {
        handler.post(() -> onFailed(code, message));
    }

    @Override
    public void onError(String plat, String posId) {
        handler.post(this::loadNext);
    }

    @Override
    public void onCodeChanged(int networkId) {
    }
}
