/*
 * Receives GM splash load results and settles them through the shared holder.timedOut flag, which
 * the holder's timeout handler also checks and sets. Whichever of success, the SDK load timeout or
 * the handler comes first reports and calls back, and the rest return at once.
 */
package cj.mobile.ad;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;

import cj.mobile.common.AdReporter;
import cj.mobile.common.Logger;
import cj.mobile.util.StringUtil;

public class GmSplashLoadCallback implements GMSplashAdLoadCallback {
    public final GmSplashHolder holder;
    public final String posId;

    @Override
    public void onSplashAdLoadFail(AdError adError) {

    }

    @Override
    public void onSplashAdLoadSuccess() {
        if (holder.timedOut) {
            return;
        }
        holder.timedOut = true;
        // A GM load is reported and passed to the callback with price 0, and the timeout path logs
        // at info level.
        AdReporter.reportLoad("gm", 0, posId, holder.reqId);
        holder.callback.onSuccess("gm", posId, 0);
    }

    @Override
    public void onAdLoadTimeout() {
        if (holder.timedOut) {
            return;
        }
        holder.timedOut = true;
        Logger.info(holder.logTag, StringUtil.newBuilder("gm-").append(posId).append("-timeOut").toString());
        AdReporter.reportError("gm", posId, holder.reqId, "timeOut");
        holder.callback.onError("gm", posId);
    }

    public GmSplashLoadCallback(GmSplashHolder holder, String posId) {
        this.holder = holder;
        this.posId = posId;
    }
}
