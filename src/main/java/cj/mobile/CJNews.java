/*
 * Shows a content page for one ad slot: it fetches the slot's platform list, then walks the list
 * until an entry can be shown. show posts the request, and handleResponse parses the reply into
 * ads, requestId and loadPolicy and posts message 2, which calls loadNextAd from currentIndex.
 * When loadPolicy is 1 the position is saved per slot, so each call resumes after the entry
 * reached last time instead of starting at the first. Only "tz" entries are displayed; if none can
 * be shown, a fill failure is reported and the listener receives an error.
 */
package cj.mobile;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cj.mobile.ad.KanNewsAdapter;
import cj.mobile.cache.CacheHelper;
import cj.mobile.listener.CJNewsListener;
import cj.mobile.common.AdReporter;
import cj.mobile.common.DeviceUtils;
import cj.mobile.util.EmptyListener;
import cj.mobile.util.HttpCallback;
import cj.mobile.common.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CJNews {

    public Activity activity;
    public CJNewsListener listener;
    public String errorCode;
    public String errorMessage;
    public String advertId;
    public JSONArray ads;
    public KanNewsAdapter kanNewsAdapter;
    /**
     * Index of the next entry to try, one past the entry last reached. It is not wrapped, so it
     * can exceed ads.length().
     */
    public int currentIndex;
    /**
     * First index of the current pass: 0, or the saved position under load policy 1.
     */
    public int startIndex;
    public String requestId;
    /**
     * Value of "lp" from the response; 1 means the position is saved per slot.
     */
    public int loadPolicy;

    /**
     * A no-arg Handler binds to the looper of the thread that creates this object, and that thread
     * must have one; listener calls happen on that thread.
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
                    loadNextAd(ads, currentIndex);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 轮询添加广告
     */
    public final void loadNextAd(JSONArray ads, int fromIndex) {
        int length = 0;
        if (ads != null)
            length = ads.length();
        for (int i = fromIndex; i < startIndex + length; i++) {
            JSONObject json = ads.optJSONObject(i % length);
            if (loadPolicy == 1) {//缓存
                currentIndex = i + 1;
                CacheHelper.putInt(activity, advertId, currentIndex);
            } else {//直接
                currentIndex = i + 1;
            }
            String plat = json.optString("plat");
            String id = json.optString("id");
            if (plat.indexOf("-") > 0)
                plat = plat.substring(0, plat.indexOf("-"));
            switch (plat) {
                case "tz":
                    // Skipped when the entry has no id or when CJMobileAd.init did not start the
                    // content library.
                    if (TextUtils.isEmpty(id) || !DeviceUtils.tzInited) {
                        break;
                    }
                    id = id.trim();
                    // The adapter is reused across calls; the display settings are copied in on
                    // every show, so the latest setter values apply.
                    if (kanNewsAdapter == null)
                        kanNewsAdapter = new KanNewsAdapter();
                    kanNewsAdapter.showFeedback = showFeedback;
                    kanNewsAdapter.showWithdraw = showWithdraw;
                    kanNewsAdapter.developmentPermissions = developmentPermissions;
                    kanNewsAdapter.show(activity, userId, id, topTitle, listener);
                    return;
                default:
                    break;
            }
        }
        // Reached when every entry in range was skipped, which includes an empty or missing list.
        AdReporter.reportFillFailure(activity, advertId, requestId);
        errorCode = "CJ-" + 10004;
        errorMessage = "广告填充失败，请稍后尝试~";
        handler.sendEmptyMessage(1);
    }

    /**
     * 设置是否展示反馈
     *
     * @param show true展示
     */
    public CJNews setShowFeedback(boolean show) {
        this.showFeedback = show;
        return this;
    }

    /**
     * 设置是否展示提现按钮
     *
     * @param showWithdraw true展示
     */
    public CJNews setShowWithdraw(boolean showWithdraw) {
        this.showWithdraw = showWithdraw;
        return this;
    }

    /**
     * 设置是否允许开发者权限
     *
     * @param developmentPermissions true允许
     */
    public CJNews setDevelopmentPermissions(boolean developmentPermissions) {
        this.developmentPermissions = developmentPermissions;
        return this;
    }

    /**
     * Copied into the adapter only when an entry is shown, so changes made afterwards do not reach
     * a page that is already shown.
     */
    public boolean showFeedback;
    public boolean showWithdraw;
    public boolean developmentPermissions;
    public String topTitle;

    /**
     * 设置标题名称
     *
     * @param topTitle 标题名称
     */
    public CJNews setTopTitle(String topTitle) {
        this.topTitle = topTitle;
        return this;
    }

    /**
     * @param userId 需要设置的userId
     */
    public CJNews setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String userId;

    /**
     * 展示广告
     *
     * @param advertId 广告位id
     * @param listener 回调
     */
    public void show(Activity activity, String advertId, CJNewsListener listener) {
        // Both indices reset to 0; under policy 1, handleResponse replaces them with the saved
        // position.
        this.listener = listener;
        this.activity = activity;
        this.advertId = advertId;
        startIndex = 0;
        currentIndex = 0;
        Logger.info("开始调用News", advertId);
        Map<String, Object> map = new HashMap<>();
        map.put("app\u212aey", DeviceUtils.appKey);
        map.put("advertId", advertId);
        AdReporter.postRequest(activity, "https://api.mediation.example/ad/map", map, new HttpCallback() {
            @Override
            public void onFailure(IOException e) {
                // A network failure falls back to the last body cached for this slot, with a
                // locally generated request id in place of the server's.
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
                // The empty id tells handleResponse to take rId from the body. The body is cached
                // after parsing, whatever its code.
                handleResponse(data, "");
                CacheHelper.putString(activity, "ad" + advertId, data);
            }
        });
    }

    /**
     * 处理响应
     */
    public final void handleResponse(String data, String id) {
        // Code 1 stores the list and posts message 2. The list is not checked for emptiness here,
        // so an empty list ends in the fill-failure error. Other codes become "CJ-"+code errors
        // carrying the server message, and bad JSON becomes CJ-10002.
        Logger.debug("news-http", data);
        try {
            JSONObject jsonObject = new JSONObject(data);
            int code = jsonObject.optInt("code");
            String message = jsonObject.optString("message");
            if (code == 1) {
                ads = jsonObject.optJSONArray("data");
                if (id.equals("")) {
                    requestId = jsonObject.optString("rId");
                } else {
                    requestId = id;
                }
                loadPolicy = jsonObject.optInt("lp");
                if (loadPolicy == 1) {
                    // Resumes from the saved index. That value keeps growing across calls and is
                    // reduced only by the modulo in loadNextAd.
                    startIndex = CacheHelper.getInt(activity, advertId);
                    currentIndex = startIndex;
                }
                Logger.debug("news-index", startIndex + "");
                handler.sendEmptyMessage(2);
            } else {
                Logger.debug("http-code", code + "--" + message);
                errorCode = "CJ-" + code;
                errorMessage = message;
                handler.sendEmptyMessage(1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            errorCode = "CJ-" + 10002;
            errorMessage = "数据解析失败";
            handler.sendEmptyMessage(1);
        }
    }

    public EmptyListener callback = new EmptyListener() {
    };
}
