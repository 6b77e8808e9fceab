/*
 * Starts CJOilPriceActivity from an Intent carrying an interstitial and a reward slot id, with the
 * SDK already initialized by ScreenTestBase, and checks the price list, the interstitial's show
 * report and the reward button. The reward listener is set through the static
 * CacheHelper.rewardListener before the activity starts. Outcomes are awaited through the shared
 * events list, the server's request log or the latest toast.
 */
package cj.mobile.content.oil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cj.mobile.R;
import cj.mobile.ScreenTestBase;
import cj.mobile.cache.CacheHelper;
import cj.mobile.listener.CJRewardListener;
import cj.mobile.oilprice.OilPriceCallback;

/** The oil price screen, started with an Intent. */
@RunWith(RobolectricTestRunner.class)
public class CJOilPriceActivityTest extends ScreenTestBase {

    /**
     * setup() runs the activity through resume, so the loads it starts on creation begin at once;
     * rv001 leads to a reward, rv004 to an error.
     */
    private CJOilPriceActivity start(String rewardId) {
        Intent intent = new Intent(app, CJOilPriceActivity.class)
                .putExtra(CJOilPriceActivity.EXTRA_INTERSTITIAL_ID, "in001")
                .putExtra(CJOilPriceActivity.EXTRA_REWARD_ID, rewardId);
        return Robolectric.buildActivity(CJOilPriceActivity.class, intent).setup().get();
    }

    @Test
    public void pricesInterstitialAndRewardGate() throws Exception {
        CacheHelper.rewardListener = new CJRewardListener() {
            public void onLoad() { }
            public void onVideoStart() { }
            public void onShow() { }
            public void onError(String code, String message) { }
            public void onClick() { }
            public void onVideoEnd() { }
            public void onReward(String type) { events.add("reward"); }
            public void onClose() { }
        };
        CJOilPriceActivity activity = start("rv001");
        ListView list = activity.findViewById(R.id.lv_oil_price);
        // The test never calls show, so the show report for in-zy-1 means the activity shows the
        // interstitial by itself once it is open.
        await(() -> list.getAdapter().getCount() == 3 && requested("POST /ad/report", "type=show", "posId=in-zy-1"));
        // An answer without a result array adds nothing.
        new OilPriceCallback(activity).onSuccess("{\"error_code\":10012}");
        // The list keeps its three entries; an answer with no results does not clear existing
        // prices.
        assertEquals(3, activity.prices.size());

        // The loading dialog is up right after the click; once the reward arrives the button is
        // hidden and the dialog is dismissed.
        activity.rewardView.performClick();
        assertTrue(activity.loadingDialog.isShowing());
        await(() -> events.contains("reward"));
        assertEquals(View.GONE, activity.rewardView.getVisibility());
        assertTrue(!activity.loadingDialog.isShowing());
    }

    @Test
    public void rewardErrorToasts() throws Exception {
        // With rv004 the reward fails: the activity shows the awaited toast text, and the button
        // stays visible.
        CJOilPriceActivity activity = start("rv004");
        activity.rewardView.performClick();
        await(() -> "请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, activity.rewardView.getVisibility());
    }
}
