/*
 * Holds state for one incentive ad load under the platform tag "jj". Its main-thread timeout
 * handler reports an error when no result has arrived in time.
 */
package cj.mobile.ad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cj.mobile.common.AdLoadCallback;
import cj.mobile.common.AdReporter;
import cj.mobile.common.Logger;

import com.jajepay.open.IncentiveAd;

import java.util.HashMap;
import java.util.Map;

public class IncentiveAdLoader {
    public String platformTag = "jj";
    public String userId;
    public AdLoadCallback callback;
    public String extend;
    public int adType;
    public boolean serviceShow;
    public String logTag;
    public int price;
    public String reqId;
    public Map<String, Boolean> loadedStatus = new HashMap<>();
    public IncentiveAd incentiveAd;
    public Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String id = (String) msg.obj;
            // A message carries the placement id. If a load result already set the flag, the
            // timeout does nothing; otherwise it claims the outcome and reports the error.
            if (loadedStatus.get(id)) return;
            loadedStatus.put(id, true);
            Logger.error(logTag, platformTag + "-" + id + "----timeOut");
            AdReporter.reportError(platformTag, id, reqId, "timeOut");
            callback.onError(platformTag, id);
        }
    };
}
