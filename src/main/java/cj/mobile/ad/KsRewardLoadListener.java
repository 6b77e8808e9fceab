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

/**
 * Handles the ks reward load result for one key. It settles the key in the owner's loadStatusMap,
 * so the timeout and the other callback then do nothing.
 */
public class KsRewardLoadListener implements KsLoadManager.RewardVideoAdListener {

    public final KsAdapter owner;
    public final String adKey;
    public final String codeId;
    public final AdLoadCallback loadCallback;
    public final CJRewardListener listener;
    public final Activity activity;
    public final String extra;

    @Override
    public void onError(int i, String s) {
        // Already settled, for example by the 1500 ms timeout, so a late error is ignored.
        if (owner.loadStatusMap.get(adKey)) {
            return;
        }
        owner.loadStatusMap.put(adKey, true);
        owner.loadState = 0;
        AdReporter.reportError("ks", adKey, codeId, i);
        Logger.error("reward", "ks-" + adKey + "-" + i + "---" + s);
        if (loadCallback != null) {
            loadCallback.onError("ks", adKey);
        }
    }

    @Override
    public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
        // A load arriving after the key settled is dropped.
        if (owner.loadStatusMap.get(adKey)) {
            return;
        }
        owner.loadStatusMap.put(adKey, true);
        // A null or empty list settles the key as a failed load.
        if (list != null && list.size() > 0) {
            owner.rewardVideoAd = list.get(0);
            owner.loadState = 2;
            if (owner.bidding) {
                // With bidding, the floor rises to the ad's price: a floor of 100 and an eCPM of
                // 150 leave minEcpm at 150, which is then reported. Below the floor the load
                // fails, but the ad stays in owner.rewardVideoAd and loadState stays 2.
                if (owner.rewardVideoAd.getECPM() >= owner.minEcpm) {
                    owner.minEcpm = owner.rewardVideoAd.getECPM();
                } else {
                    AdReporter.reportError("ks", adKey, codeId, "bidding-eCpm<后台设定");
                    StringUtil.appendAndLog(new StringBuilder().append("ks-"), adKey, "-bidding-eCpm<后台设定", "reward");
                    if (loadCallback != null) {
                        loadCallback.onError("ks", adKey);
                    }
                    return;
                }
            }
            AdReporter.reportLoad("ks", owner.minEcpm, adKey, codeId);
            // The interaction listener is attached before onLoad, so it is in place once callers
            // hear of the load.
            owner.rewardVideoAd.setRewardAdInteractionListener(new KsRewardInteractionListener(this));
            if (loadCallback != null) {
                loadCallback.onSuccess("ks", adKey, owner.minEcpm);
            }
            if (listener != null) {
                listener.onLoad();
            }
        } else if (loadCallback != null) {
            loadCallback.onError("ks", adKey);
        }
    }

    @Override
    public void onRewardVideoResult(List<KsRewardVideoAd> list) {
    }

    public KsRewardLoadListener(KsAdapter owner, String adKey, String codeId, AdLoadCallback loadCallback, CJRewardListener listener, Activity activity, String extra) {
        this.owner = owner;
        this.adKey = adKey;
        this.codeId = codeId;
        this.loadCallback = loadCallback;
        this.listener = listener;
        this.activity = activity;
        this.extra = extra;
    }
}
