/*
 * Robolectric tests for CJRewardVideo: each starts CJMobileAd against the local server, waits
 * until init succeeded and ten network flags are on, then drives loadAd and showAd on one
 * configured instance. Fill results come from FillTable and the config from the server, which
 * tests can override. Outcomes are checked through the recorded listener events, the instance's
 * public state (winning platform, price, holder maps) and the requests the server logged.
 */
package cj.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cj.mobile.ad.supply.reward.SupplyVideoActivity;
import cj.mobile.common.DeviceUtils;
import cj.mobile.listener.CJInitListener;
import cj.mobile.listener.CJRewardListener;
import stubs.FillTable;
import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CJRewardVideoTest {
    /**
     * Listener events of one complete play, in the order a successful show must produce them.
     */
    private static final List<String> PLAYED = Arrays.asList("load", "show", "videoStart", "reward", "videoEnd", "close");
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private CJRewardVideo rv;

    @Before
    public void setUp() throws Exception {
        System.setProperty("server.url", StandInServer.start());
        StandInServer.clearRequests();
        FillTable.reset();
        CJMobileAd.config = null;
        // An array so the anonymous listener can set it; initFailed is ignored, so a failed init
        // shows up as the await timing out.
        final boolean[] ok = new boolean[1];
        CJMobileAd.init(RuntimeEnvironment.getApplication(), "app001", new CJInitListener() {
            @Override
            public void initFailed(String message) {
            }

            @Override
            public void initSuccess() {
                ok[0] = true;
            }
        });
        await(() -> ok[0] && DeviceUtils.gdtEnabled && DeviceUtils.baiduEnabled && DeviceUtils.bidEnabled && DeviceUtils.ymEnabled
                && DeviceUtils.jjEnabled && DeviceUtils.csjEnabled && DeviceUtils.sigEnabled && DeviceUtils.ksEnabled
                && DeviceUtils.qmEnabled && DeviceUtils.zyEnabled);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // User id u1 and extend e1 are checked later in the /ad/reward request; onError records
        // "error:code:message".
        rv = new CJRewardVideo().setMainActivity(activity).setUserId("u1").setExtend("e1").setListener(new CJRewardListener() {
            public void onLoad() { events.add("load"); }
            public void onShow() { events.add("show"); }
            public void onClick() { events.add("click"); }
            public void onVideoStart() { events.add("videoStart"); }
            public void onVideoEnd() { events.add("videoEnd"); }
            public void onReward(String token) { events.add("reward"); }
            public void onClose() { events.add("close"); }
            public void onError(String code, String message) { events.add("error:" + code + ":" + message); }
        });
    }

    @After
    public void tearDown() {
        StandInServer.clearOverrides();
        FillTable.reset();
        System.clearProperty("server.url");
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // Up to 400 polls of 20 ms, about 8 seconds, idling the main looper between checks.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out: " + events, done.getAsBoolean());
    }

    /**
     * True when some logged request is a POST to exactly this path and every part appears as a
     * whole parameter.
     */
    private boolean requested(String path, String... parts) {
        for (String r : StandInServer.requests()) {
            boolean all = r.startsWith("POST " + path + " ");
            for (String p : parts) {
                // The part must follow a space or & and end at & or the end, so plat=gd does not
                // match plat=gdt.
                all &= Pattern.compile("[ &]" + Pattern.quote(p) + "(&|$)").matcher(r).find();
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    /** Every network fills, the highest eCPM (gdt 1000) wins, it plays through and the reward reaches the server. */
    @Test
    public void waterfallOfEveryNetworkPlaysTheBest() throws Exception {
        rv.loadAd("rv001");
        // All ten waterfall results must be in and settled before the winner is read.
        await(() -> rv.waterfallResultCount == 10 && rv.waterfallSettled);
        for (String plat : new String[]{"gdt", "bd", "bid", "ym", "jj", "csj", "sig", "ks", "qm", "zy"}) {
            await(() -> requested("/ad/report", "type=load", "plat=" + plat));
        }
        assertEquals("gdt", rv.winPlat);
        assertEquals(1000, rv.bestSort);
        // Only load has fired before showAd.
        assertEquals(Arrays.asList("load"), events);
        assertTrue(rv.isValid());

        rv.showAd(activity);
        await(() -> events.size() == PLAYED.size());
        assertEquals(PLAYED, events);
        await(() -> requested("/ad/reward", "advertId=rv001", "userId=u1", "extend=e1"));
        // After playing, the ad is no longer valid.
        assertFalse(rv.isValid());
    }

    /** Whichever network wins, its show-time fields reach its listener: the signed reward callback carries the user id. */
    @Test
    public void everyWinnerSendsTheRewardCallback() throws Exception {
        // Reads the rv001 entries from the data file to pick each one in turn as the only filler.
        JSONArray entries = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/reward/rv001.json")), "UTF-8")).getJSONArray("data");
        for (int w = 0; w < entries.length(); w++) {
            String plat = entries.getJSONObject(w).getString("plat");
            // gdt is skipped; waterfallOfEveryNetworkPlaysTheBest already has gdt as the winner.
            if (plat.equals("gdt")) {
                continue;
            }
            FillTable.reset();
            // Clears the fill of every other entry, so entry w is the only one that can win.
            for (int i = 0; i < entries.length(); i++) {
                if (i != w) {
                    FillTable.clear(entries.getJSONObject(i).getString(""));
                }
            }
            events.clear();
            StandInServer.clearRequests();
            // The same rv instance is reloaded each round.
            rv.loadAd("rv001");
            await(() -> rv.isValid() && rv.waterfallResultCount == 10);
            assertEquals(plat, rv.winPlat);
            rv.showAd(activity);
            await(() -> events.contains("close"));
            assertTrue(plat + events, events.contains("reward"));
            await(() -> requested("/ad/reward", "advertId=rv001", "userId=u1", "extend=e1"));
        }
    }

    /** Batches are as large as the config's "" number, else 6; an entry priced under the best so far is not loaded. */
    @Test
    public void batchesAndPriceBlock() throws Exception {
        StringBuilder list = new StringBuilder();
        // Seven gdt entries b1..b7, each with sort and fill price 1000 - i, e.g. i = 3 gives b3 at
        // 997.
        for (int i = 1; i <= 7; i++) {
            FillTable.set("b" + i, 1000 - i);
            list.append(i == 1 ? "" : ",").append("{\"plat\":\"gdt\",\"sort\":").append(1000 - i).append(",\"\":\"b").append(i).append("\"}");
        }
        // Overrides the server answer for the config path with this list.
        StandInServer.override("/", "{\"code\":1,\"data\":[" + list + "]}");
        rv.loadAd("batch");
        await(() -> rv.waterfallSettled);
        // Seven entries but only six holders, the default batch size.
        assertEquals(6, rv.gdtHolders.size());
        // b1 wins at 999, the highest price.
        assertEquals("b1", rv.winPosId);

        rv.destroy();
        // Same list with the extra top-level field set to 2.
        StandInServer.override("/", "{\"code\":1,\"data\":[" + list + "],\"\":2}");
        rv.loadAd("batch2");
        await(() -> rv.waterfallSettled);
        assertEquals(2, rv.gdtHolders.size());
    }

    /** The bidding list ("" an array) outbids the waterfall; the winner gets a win notice, the other bidders loss notices. */
    @Test
    public void biddingWinnerAndNotices() throws Exception {
        rv.loadAd("rv002");
        // Waits for all five bidders, the single waterfall entry and the notices being sent.
        await(() -> rv.biddingResultCount == 5 && rv.waterfallResultCount == 1 && rv.biddingSent);
        assertEquals("ks", rv.winPlat);
        // ks's 1300 bid beats everything else.
        assertEquals(1300, rv.bestSort);
        assertEquals(1300, rv.ksHolders.get(rv.winPosId).rewardVideoAd.bidEcpm);
        // Losers from different SDKs record their loss differently: a loss info object, a reason
        // string or the winner's name.
        assertNotNull(rv.gdtHolders.values().iterator().next().rewardAd.lossInfo);
        assertNotNull(rv.sigHolders.values().iterator().next().rewardVideoAd.lossInfo);
        assertEquals("lose", rv.baiduHolders.values().iterator().next().rewardAd.lossReason);
        assertEquals("kuaishou", rv.qmHolders.values().iterator().next().biddingAd.lossWinner);
        rv.showAd(activity);
        await(() -> events.contains("close"));
        assertEquals(PLAYED, events);
    }

    /** The waterfall fails before the last bidder arrives; that bidder, the highest, still gets the win notice. */
    @Test
    public void lastBidderToArriveWins() throws Exception {
        // Clearing rv-csj-1 is what makes the waterfall fail here.
        FillTable.clear("rv-csj-1");
        rv.loadAd("rv002");
        // No waterfall count is awaited, only the bidders and the notices.
        await(() -> rv.biddingResultCount == 5 && rv.biddingSent);
        assertEquals("ks", rv.winPlat);
        assertEquals(1300, rv.ksHolders.get(rv.winPosId).rewardVideoAd.bidEcpm);
        assertNotNull(rv.sigHolders.values().iterator().next().rewardVideoAd.lossInfo);
    }

    /** No network fills and the config has a house-ad count: the house ad wins and plays in SupplyVideoActivity. */
    @Test
    public void houseAdPlaysInItsActivity() throws Exception {
        rv.loadAd("rv003");
        await(() -> rv.isValid());
        assertEquals("sup", rv.winPlat);
        rv.showAd(activity);
        // The house ad is shown by starting SupplyVideoActivity with an intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SupplyVideoActivity.class.getName(), intent.getComponent().getClassName());
        // Launches that activity from the captured intent.
        SupplyVideoActivity house = Robolectric.buildActivity(SupplyVideoActivity.class, intent).setup().get();
        // Firing the video view's completion listener ends playback without real media.
        shadowOf(house.videoView).getOnCompletionListener().onCompletion(null);
        assertEquals(PLAYED, events);
        // Completing the video finishes the house activity.
        assertTrue(house.isFinishing());
        await(() -> requested("/ad/reward", "advertId=rv003", "userId=u1") && requested("/ad/report", "type=show", "plat=sup"));
    }

    /** With an interstitial id the interstitial loads when the video shows and is biddingSettled when it closes. */
    @Test
    public void interstitialShowsAfterClose() throws Exception {
        rv.setInterstitialId("in001");
        // Calls the reward listener directly, so no reward video is loaded and only the
        // interstitial path runs.
        rv.rewardListener.onShow();
        await(() -> rv.interstitial.isValid());
        rv.rewardListener.onClose();
        // Close shows the interstitial, which then is no longer valid.
        assertFalse(rv.interstitial.isValid());
        // The shown interstitial is the zy entry in-zy-1.
        await(() -> requested("/ad/report", "type=show", "plat=zy", "posId=in-zy-1"));
    }

    @Test
    public void errorsReachTheListener() throws Exception {
        // Showing before any load gives an error with an empty code.
        rv.showAd(activity);
        assertEquals("error::请先确认load成功，再进行展示", events.remove(0));

        rv.loadAd("rv004");
        await(() -> !events.isEmpty());
        // rv004 ends in an error with empty code and message, and a result report is still sent.
        assertEquals(Arrays.asList("error::"), events);
        await(() -> requested("/ad/report", "type=result", "advertId=rv004"));

        events.clear();
        // With initialized false the error arrives synchronously, so no await is used; the flag is
        // restored before the assert so a failure cannot leave it off.
        DeviceUtils.initialized = false;
        rv.loadAd("rv001");
        DeviceUtils.initialized = true;
        assertEquals(Arrays.asList("error::请检查初始化是否成功"), events);
    }
}
