/*
 * Settles one ks reward video load for posId, competing with the adapter's timeout through the
 * shared loadStatusMap so that only the first outcome reports. On success it keeps the first ad,
 * sets loadState to 2, applies the bidding floor, reports the load at minEcpm and attaches a
 * KsRewardInteractionListener. It then tells loadCallback and the app listener. Errors set
 * loadState to 0 and are reported as a failure.
 */
package cj.mobile.ad;

import android.app.Activity;

import cj.mobile.common.AdLoadCallback;
import cj.mobile.common.AdReporter;
import cj.mobile.common.Logger;
import cj.mobile.listener.CJRewardListener;
import cj.mobile.util.StringUtil;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;

import java.util.List;

public class KsRewardLoadListener implements KsLoadManager.RewardVideoAdListener {

    public final KsAdapter owner;
    public final String posId;
    public final String reqId;
    public final AdLoadCallback loadCallback;
    public final CJRewardListener listener;
    public final Activity activity;
    public final String cjPosId;

    @Override
    public void onError(int code, String msg) {
        // KsAdapter.loadRewardVideo puts this posId before the load starts, so the unboxed lookup
        // has a value.
        if (owner.loadStatusMap.get(posId)) {
            return;
        }
        owner.loadStatusMap.put(posId, true);
        owner.loadState = 0;
        AdReporter.reportError("ks", posId, reqId, code);
        Logger.error("reward", "ks-" + posId + "-" + code + "---" + msg);
        if (loadCallback != null) {
            loadCallback.onError("ks", posId);
        }
    }

    @Override
    public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
        if (owner.loadStatusMap.get(posId)) {
            return;
        }
        owner.loadStatusMap.put(posId, true);
        // A null or empty list settles the key as a failed load.
        if (list != null && list.size() > 0) {
            // Only the first ad is kept, and any others in the list are ignored.
            owner.rewardVideoAd = list.get(0);
            owner.loadState = 2;
            if (owner.bidding) {
                // With a floor of 100, an eCPM of 120 raises minEcpm to 120, which is then
                // reported. An eCPM of 80 fails the load, after the ad and loadState 2 have
                // already been stored.
                if (owner.rewardVideoAd.getECPM() >= owner.minEcpm) {
                    owner.minEcpm = owner.rewardVideoAd.getECPM();
                } else {
                    AdReporter.reportError("ks", posId, reqId, "bidding-eCpm<后台设定");
                    StringUtil.appendAndLog(new StringBuilder("ks-"), posId, "-bidding-eCpm<后台设定", "reward");
                    if (loadCallback != null) {
                        loadCallback.onError("ks", posId);
                    }
                    return;
                }
            }
            // Without bidding, the unchanged floor minEcpm is reported as the price.
            AdReporter.reportLoad("ks", owner.minEcpm, posId, reqId);
            // The interaction listener is attached before success is announced, so play events
            // reach the app listener.
            owner.rewardVideoAd.setRewardAdInteractionListener(new KsRewardInteractionListener(this));
            if (loadCallback != null) {
                loadCallback.onSuccess("ks", posId, owner.minEcpm);
            }
            if (listener != null) {
                listener.onLoad();
            }
        } else if (loadCallback != null) {
            loadCallback.onError("ks", posId);
        }
    }

    @Override
    public void onRewardVideoResult(List<KsRewardVideoAd> list) {
    }

    public KsRewardLoadListener(KsAdapter owner, String posId, String reqId, AdLoadCallback loadCallback, CJRewardListener listener, Activity activity, String cjPosId) {
        this.owner = owner;
        this.posId = posId;
        this.reqId = reqId;
        this.loadCallback = loadCallback;
        this.listener = listener;
        this.activity = activity;
        this.cjPosId = cjPosId;
    }
}
