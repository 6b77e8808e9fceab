/*
 * Loads a video content page for an ad slot. loadVideoContent fetches the slot's platform list,
 * handleResponse stores the list and its request id and posts message 2, and the handler then runs
 * loadNextAd on its own thread. loadNextAd scans the entries from the first and opens the first
 * usable "ks" entry through a KsAdapter created on first use; entries for any other platform are
 * skipped. Errors from any stage are stored in errorCode and errorMessage and reach the listener
 * through message 1.
 */
package cj.mobile;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cj.mobile.ad.KsAdapter;
import cj.mobile.cache.CacheHelper;
import cj.mobile.listener.CJVideoContentListener;
import cj.mobile.common.AdReporter;
import cj.mobile.common.DeviceUtils;
import cj.mobile.util.HttpCallback;
import cj.mobile.common.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CJVideoContent {

    /**
     * A no-arg Handler binds to the looper of the thread that creates this object, so listener
     * calls arrive on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    listener.onError(errorCode, errorMessage);
                    break;
                case 2:
                    loadNextAd(ads);
                    break;
                default:
                    break;
            }
        }
    };

    public JSONArray ads;
    public String errorCode;
    public String errorMessage;
    public Activity activity;
    public CJVideoContentListener listener;
    public KsAdapter ksAdapter;
    public String advertId;
    /**
     * Request id sent with a fill-failure report; it comes from the response, or is generated
     * locally when a cached body is used.
     */
    public String rId;

    /**
     * 轮询添加广告
     */
    public final void loadNextAd(JSONArray ads) {
        // Always starts at index 0, so no position is remembered between calls.
        int length = 0;
        if (ads != null)
            length = ads.length();
        for (int i = 0; i < length; i++) {
            JSONObject json = ads.optJSONObject(i);
            String plat = json.optString("plat");
            String id = json.optString("id");
            if (plat.indexOf("-") > 0) {
                plat = plat.substring(0, plat.indexOf("-"));
            }
            switch (plat) {
                case "ks":
                    // CJMobileAd.emulatorShowAd(false) clears ksEnabled on an emulator; after that
                    // every entry is skipped and the load ends in CJ-10004.
                    if (TextUtils.isEmpty(id) || !DeviceUtils.ksEnabled) {
                        break;
                    }
                    id = id.trim();
                    if (ksAdapter == null)
                        ksAdapter = new KsAdapter();
                    ksAdapter.loadContentPage(activity, id, listener);
                    return;
                default:
                    break;
            }
        }
        AdReporter.reportFillFailure(activity, advertId, rId);
        errorCode = "CJ-" + 10004;
        errorMessage = "广告填充失败，请稍后尝试~";
        handler.sendEmptyMessage(1);
    }

    /**
     * 加载广告
     *
     * @param activity 关联的上下文
     * @param advertId 广告位id
     * @param listener 广告回调
     */
    public void loadVideoContent(Activity activity, String advertId, CJVideoContentListener listener) {
        this.activity = activity;
        this.advertId = advertId;
        this.listener = listener;
        Map<String, Object> map = new HashMap<>();
        map.put("app\u212aey", DeviceUtils.appKey);
        map.put("advertId", advertId);
        // On network failure, the body cached for this slot is reused with a fresh request id; if
        // nothing is cached, the listener gets CJ-10001.
        AdReporter.postRequest(activity, "https://api.mediation.example/ad/map", map, new HttpCallback() {
            @Override
            public void onFailure(IOException e) {
                if (!CacheHelper.getString(activity, "ad" + advertId).equals("")) {
                    handleResponse(CacheHelper.getString(activity, "ad" + advertId), DeviceUtils.createRequestId());
                } else {
                    errorCode = "CJ-" + 10001;
                    errorMessage = "网络状态较差，请稍后重试~";
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onSuccess(String data) {
                handleResponse(data,"");
                // Cached after parsing, whatever its code.
                CacheHelper.putString(activity, "ad" + advertId, data);
            }
        });
    }

    /**
     * 处理响应
     */
    public final void handleResponse(String data,String id) {
        // Unlike CJNews, an empty or missing list is reported as CJ-10003 naming the slot, instead
        // of reaching the fill-failure path.
        try {
            Logger.debug("videoContent-http", data);
            JSONObject jsonObject = new JSONObject(data);
            int code = jsonObject.optInt("code");
            String message = jsonObject.optString("message");
            if (code == 1) {
                ads = jsonObject.optJSONArray("data");

                if (id.equals("")) {
                    rId = jsonObject.optString("rId");
                } else {
                    rId = id;
                }

                if (ads == null || ads.length() == 0) {
                    errorCode = "CJ-" + 10003;
                    errorMessage = "联系开发人员检查配置,广告位id'" + advertId + "'";
                } else {
                    handler.sendEmptyMessage(2);
                    return;
                }
            } else {
                errorCode = "CJ-" + code;
                errorMessage = message;
            }
            // Shared failure post for the empty-list case and for codes other than 1; the success
            // path returns before this line.
            handler.sendEmptyMessage(1);
        } catch (JSONException e) {
            e.printStackTrace();
            errorCode = "CJ-" + 10002;
            errorMessage = "数据解析失败";
            handler.sendEmptyMessage(1);
        }
    }
}
