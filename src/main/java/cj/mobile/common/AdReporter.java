/*
 * Sends every request asynchronously through one lazily built OkHttp client with 10-second connect
 * and read timeouts. request and postRequest hand the raw result to the caller's HttpCallback.
 * send adds the common fields and ignores the outcome beyond a debug log. The report methods build
 * an event with eight fixed fields and post it to the report url.
 */
package cj.mobile.common;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import cj.mobile.CJMobileAd;
import cj.mobile.util.HttpCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Requests to the mediation API, event reports and signed reward callbacks. With the system
 * property server.url set, every request goes to that server with the same path and query.
 */
public class AdReporter {
    public static final String REPORT_URL = "https://api.mediation.example/ad/report";
    public static final String REWARD_URL = "https://api.mediation.example/ad/reward";

    /**
     * The application context is used when available, so the stored reference does not keep an
     * activity.
     */
    public static Context context;
    private static OkHttpClient client;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() == null ? ctx : ctx.getApplicationContext();
        getClient();
    }

    /**
     * Synchronized so that concurrent first calls still create one client.
     */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS).build();
        }
        return client;
    }

    /** The url to call: the given one, or its path and query on the server.url server. */
    public static String resolve(String url) {
        // Read on every call, so setting or clearing the property takes effect from the next
        // request.
        String base = System.getProperty("server.url");
        if (base == null || base.isEmpty()) {
            return url;
        }
        // An unparseable url keeps only the root path "/".
        HttpUrl u = HttpUrl.parse(url);
        String path = u == null ? "/" : u.encodedPath() + (u.encodedQuery() == null ? "" : "?" + u.encodedQuery());
        // Trailing slashes of the base are dropped before the path is added: a base ending in "//"
        // with REPORT_URL gives the base without slashes followed by "/ad/report".
        return base.replaceAll("/+$", "") + path;
    }

    /** GET of a full url. */
    public static void request(String url, HttpCallback callback) {
        call(url, null, callback);
    }

    public static void postRequest(Context ctx, String url, Map<String, Object> params, HttpCallback callback) {
        call(url, form(params), callback);
    }

    private static RequestBody form(Map<String, Object> params) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            // Null values are sent as empty strings; other values go through String.valueOf, so an
            // int price 0 becomes "0".
            body.add(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
        }
        return body.build();
    }

    private static void call(String url, RequestBody body, final HttpCallback callback) {
        HttpUrl u = HttpUrl.parse(resolve(url));
        // A bad url fails at once on the calling thread, before any network call; later failures
        // come on OkHttp's thread.
        if (u == null) {
            callback.onFailure(new IOException("bad url: " + url));
            return;
        }
        Request.Builder request = new Request.Builder().url(u);
        // Without a body, the request stays a GET.
        if (body != null) {
            request.post(body);
        }
        getClient().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data;
                try {
                    // A non-2xx status counts as a failure with the code in the message, and the
                    // body is not read.
                    if (!response.isSuccessful()) {
                        callback.onFailure(new IOException("HTTP " + response.code()));
                        return;
                    }
                    data = response.body() == null ? "" : response.body().string();
                } finally {
                    response.close();
                }
                callback.onSuccess(data);
            }
        });
    }

    /** Fire-and-forget POST, with the app key, device id and sdk version added. */
    public static void send(String url, Map<String, Object> params) {
        // These keys are put into the caller's map itself, overwriting any entries with the same
        // names.
        params.put("appKey", DeviceUtils.appKey);
        params.put("deviceId", DeviceUtils.getDeviceId());
        params.put("sdkVersion", CJMobileAd.getSdkVersion());
        call(url, form(params), new HttpCallback() {
            @Override
            public void onFailure(IOException e) {
                Logger.debug("report", "fail:" + e.getMessage());
            }

            @Override
            public void onSuccess(String data) {
            }
        });
    }

    private static void event(String type, String advertId, String plat, String posId, String reqId, int price, String msg, String userId) {
        // Every event sends all eight keys; unused ones are empty strings or price 0, so the
        // server always sees the same fields.
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("advertId", advertId);
        params.put("plat", plat);
        params.put("posId", posId);
        params.put("reqId", reqId);
        params.put("price", price);
        params.put("msg", msg);
        params.put("userId", userId);
        send(REPORT_URL, params);
    }

    /** A network request was sent. */
    public static void reportRequest(String plat, String posId, String reqId) {
        event("request", "", plat, posId, reqId, 0, "", "");
    }

    /** A network ad loaded at this price. */
    public static void reportLoad(String plat, int price, String posId, String reqId) {
        event("load", "", plat, posId, reqId, price, "", "");
    }

    /** A network load failed. */
    public static void reportError(String plat, String posId, String reqId, String msg) {
        event("error", "", plat, posId, reqId, 0, msg, "");
    }

    public static void reportError(String plat, String posId, String reqId, int code) {
        // The numeric code is sent as its decimal text in msg.
        reportError(plat, posId, reqId, String.valueOf(code));
    }

    /** An ad was shown. */
    public static void reportShow(Context ctx, String advertId, String plat, String posId, int price, String userId, String reqId) {
        event("show", advertId, plat, posId, reqId, price, "", userId);
    }

    /** No network could fill the slot. */
    public static void reportFillFailure(Context ctx, String advertId, String reqId) {
        event("fill", advertId, "", "", reqId, 0, "", "");
    }

    /** The slot's auction has ended. */
    public static void reportResult(Context ctx, String advertId, String reqId) {
        event("result", advertId, "", "", reqId, 0, "", "");
    }

    /** The signed reward callback, sent to the mediation host. */
    public void sendRewardCallback(Context ctx, long ts, String advertId, String userId, String extend, String reqId, String sign) {
        Map<String, Object> params = new HashMap<>();
        // ts is in seconds, as RewardNotifier computes it; the sign there covers cjPosId, reqId,
        // ts and userId but not extend.
        params.put("ts", ts);
        params.put("advertId", advertId);
        params.put("userId", userId);
        params.put("extend", extend);
        params.put("reqId", reqId);
        params.put("sign", sign);
        send(REWARD_URL, params);
    }
}
