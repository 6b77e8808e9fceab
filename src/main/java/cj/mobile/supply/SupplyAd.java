/*
 * Loads a house ad for a reward slot. load posts appKey, slot id, request id and count to URL,
 * then hands the outcome to the listener on the main thread. A reply counts only when code is 1
 * and data has a non-empty video; its data object is kept in bean as JSON text. setCount must be
 * called before load for a count to be sent; otherwise 0 goes out.
 */
package cj.mobile.supply;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cj.mobile.ad.SupplyLoadListener;
import cj.mobile.common.AdReporter;
import cj.mobile.common.DeviceUtils;
import cj.mobile.util.HttpCallback;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The house ad of a reward slot, asked from the mediation API. bean is the ad as JSON (id, title,
 * video, url), extra the CJ slot id and requestId the request id; SupplyVideoActivity gets all three.
 */
public class SupplyAd {
    public static final String URL = "https://api.mediation.example/ad/supply";
    public String bean;
    public String extra;
    public String requestId;
    public int count;

    public void setCount(int count) {
        this.count = count;
    }

    public void load(Activity activity, String cjPosId, String reqId, final SupplyLoadListener listener) {
        extra = cjPosId;
        requestId = reqId;
        // HttpCallback answers may come on a worker thread, so both outcomes are posted to the
        // main looper before the listener runs.
        final Handler handler = new Handler(Looper.getMainLooper());
        Map<String, Object> params = new HashMap<>();
        params.put("appKey", DeviceUtils.appKey);
        params.put("advertId", cjPosId);
        params.put("reqId", reqId);
        params.put("count", count);
        AdReporter.postRequest(activity.getApplicationContext(), URL, params, new HttpCallback() {
            @Override
            public void onFailure(final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null exception message becomes the text "null".
                        listener.onError("" + e.getMessage());
                    }
                });
            }

            @Override
            public void onSuccess(String response) {
                JSONObject data = null;
                // Unparsable JSON is swallowed and leaves data null, so it is reported as "no
                // house ad", the same as a code other than 1.
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.optInt("code") == 1) {
                        data = json.optJSONObject("data");
                    }
                } catch (Exception e) {
                }
                final JSONObject ad = data;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ad == null || ad.optString("video").equals("")) {
                            listener.onError("no house ad");
                            return;
                        }
                        // bean is set before onLoad so the listener can read it there; a failed
                        // load leaves an earlier bean unchanged.
                        bean = ad.toString();
                        listener.onLoad();
                    }
                });
            }
        });
    }
}
