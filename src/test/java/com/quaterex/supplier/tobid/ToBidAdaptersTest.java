/*
 * Runs the ToBid reward-video and banner adapters through the ad framework against the stub SDK,
 * checking the order of listener events and how errors reach the listener. Each listener callback
 * appends one tag to events. Because events is never cleared within a test, the counts passed to
 * run are cumulative.
 */
package com.quaterex.supplier.tobid;

import static com.zenrezo.dramaad.DramaTestUtil.idleUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import com.quaterex.core.EasyAdBaseAdspot;
import com.quaterex.core.banner.EasyAdBanner;
import com.quaterex.core.reward.EasyAdRewardVideo;
import com.quaterex.itf.EARewardVideoListener;
import com.quaterex.model.EasyAdError;
import com.quaterex.model.SdkSupplier;
import com.zenrezo.dramaad.ad.EasyADController;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.FillTable;

// the reward video and banner adapters on the Windmill SDK, through the ad framework
@RunWith(RobolectricTestRunner.class)
public class ToBidAdaptersTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();
    private final EARewardVideoListener listener = new EARewardVideoListener() {
        @Override public void onAdSucceed() { events.add("succeed"); }
        @Override public void onAdExpose() { events.add("expose"); }
        @Override public void onAdClose() { events.add("close"); }
        @Override public void onVideoCached() { events.add("cached"); }
        @Override public void onVideoComplete() { events.add("complete"); }
        @Override public void onVideoReward() { events.add("reward"); }
        @Override public void onAdFailed(EasyAdError e) { events.add("failed:" + e.getCode()); }
    };

    /**
     * run sets a tobid supplier on the spot, loads and shows it, then runs the main looper until
     * events holds count entries. In the error test, the second call waits for 2 because the first
     * failure is already recorded.
     */
    private void run(EasyAdBaseAdspot spot, String appId, String slot, int count) {
        spot.setSupplier(new SdkSupplier("tobid", appId, slot, 6));
        spot.loadAndShow();
        idleUntil(() -> events.size() >= count);
    }

    @Test
    public void rewardAndBannerLoadAndShow() {
        run(new EasyAdRewardVideo(activity, listener), "wm-app", "dr-reward-1", 6);
        // This is the full order the reward flow reports, from cached through close.
        assertEquals("[cached, succeed, expose, reward, complete, close]", events.toString());

        FrameLayout box = new FrameLayout(activity);
        // The banner goes through EasyADController instead, so success is seen as one child view
        // added to box.
        new EasyADController(activity).loadBannerType("tobid", "wm-app", "dr-banner-1", 4, box);
        idleUntil(() -> box.getChildCount() == 1);
    }

    @Test
    public void windmillErrorsAndMissingAppIdReachTheFramework() {
        run(new EasyAdRewardVideo(activity, listener), "wm-app", "no-such-slot", 1);
        run(new EasyAdBanner(activity, new FrameLayout(activity), listener), "wm-app", "no-such-slot", 2);
        // An empty app id fails inside the adapter with the adapter's own code, not the SDK's
        // no-fill code.
        run(new EasyAdBanner(activity, new FrameLayout(activity), listener), "", "dr-banner-1", 3);
        String noFill = "failed:" + FillTable.NO_FILL_CODE;
        assertEquals("[" + noFill + ", " + noFill + ", failed:" + ToBidUtil.ERROR_NO_APP_ID + "]", events.toString());
    }
}
