/*
 * Parses the oil price response into OilPrice rows, appends them to the activity's prices list and
 * then sends message 1 to the activity's handler. A failed request does nothing. A body that is
 * not valid JSON is only logged, and no message is sent.
 */
package cj.mobile.oilprice;

import cj.mobile.content.oil.CJOilPriceActivity;
import cj.mobile.util.HttpCallback;
import cj.mobile.common.Logger;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OilPriceCallback implements HttpCallback {
    public final CJOilPriceActivity activity;

    public OilPriceCallback(CJOilPriceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(IOException e) {
    }

    @Override
    public void onSuccess(String result) {
        Logger.info("oilPrice", result);
        try {
            JSONObject json = new JSONObject(result);
            // A missing "result" key gives null here, and then no prices are added.
            JSONArray results = json.optJSONArray("result");

            // Each array entry becomes one row, and its five fields are read by key.
            for (int i = 0; results != null && i < results.length(); i++) {
                OilPrice oilPrice = new OilPrice();
                oilPrice.city = results.optJSONObject(i).optString("city");
                oilPrice.price92 = results.optJSONObject(i).optString("92h");
                oilPrice.price95 = results.optJSONObject(i).optString("95h");
                oilPrice.price98 = results.optJSONObject(i).optString("98h");
                oilPrice.price0 = results.optJSONObject(i).optString("0h");
                activity.prices.add(oilPrice);
            }
            // Sent even when nothing was added, such as for an empty array.
            activity.handler.sendEmptyMessage(1);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
