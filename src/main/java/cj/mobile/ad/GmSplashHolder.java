/*
 * Holds the shared state of one GM splash load: the callback, request id, log tag and the timedOut
 * flag. Despite its name, timedOut marks the load settled by whichever comes first: the handler's
 * delayed message, or GmSplashLoadCallback's success or SDK timeout.
 */
package cj.mobile.ad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;

import cj.mobile.common.AdLoadCallback;
import cj.mobile.common.AdReporter;
import cj.mobile.common.Logger;

public class GmSplashHolder {
    public String logTag;
    public AdLoadCallback callback;
    public String reqId;
    public GMSplashAd splashAd;
    // Fails the load if no result arrived before the delayed message
    public Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String posId = (String) msg.obj;
            // Already settled, so a late message does nothing.
            if (timedOut) {
                return;
            }
            timedOut = true;
            Logger.error(logTag, "gm-" + posId + "----timeOut");
            AdReporter.reportError("gm", posId, reqId, "timeOut");
            callback.onError("gm", posId);
        }
    };
    public Boolean timedOut = false;

    public GmSplashHolder setTimeout(int i) {
        return this;
    }
}
