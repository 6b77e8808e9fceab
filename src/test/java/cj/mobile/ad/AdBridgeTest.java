/*
 * Calls each network adapter's listener classes directly through the networks' SDK classes,
 * without the CJ public API, and checks through recording proxies the exact calls that reach the
 * load callback (prefix cb:) and the CJ listener (prefix cj:). setUp starts StandInServer and
 * gives every slot id used below a fill through FillTable.set, so loads succeed unless a test
 * changes that. Most scenarios feed a late error or timeout after success to show that a load is
 * settled only once. Show reports reach the server asynchronously, so awaitShowReports polls for
 * them after the looper is idle.
 */
package cj.mobile.ad;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsScene;
import com.octopus.group.SplashAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.comm.util.AdError;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.interstitial.WindInterstitialAd;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cj.mobile.common.AdLoadCallback;
import cj.mobile.listener.CJBannerListener;
import cj.mobile.listener.CJFullListener;
import cj.mobile.listener.CJNativeExpressListener;
import cj.mobile.listener.CJRewardListener;
import cj.mobile.listener.CJSplashListener;
import cj.mobile.util.StringUtil;
import stubs.FillTable;
import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdBridgeTest {
    /**
     * Shared by every proxy made with rec, so callback and listener calls land in one list in the
     * order they happen.
     */
    private final List<String> log = new ArrayList<>();
    private Activity activity;
    /**
     * One recording AdLoadCallback is handed to all adapters; its cb: entries interleave with the
     * cj: entries of the listener.
     */
    private AdLoadCallback cb;
    private TTAdNative csj;

    @Before
    public void setUp() {
        System.setProperty("server.url", StandInServer.start());
        StandInServer.clearRequests();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        cb = rec("cb:", AdLoadCallback.class);
        csj = TTAdSdk.getAdManager().createAdNative(activity);
        // Every slot id used by the two listener tests gets a fill, so their loads succeed; other
        // tests set their own ids.
        for (String id : new String[]{"sp-csj", "501", "sp-sig", "sp-zy", "sp-gm", "bn-csj", "fs-csj", "fs-gdt", "fs-sig"}) {
            FillTable.set(id, 300);
        }
    }

    @After
    public void tearDown() {
        FillTable.reset();
        System.clearProperty("server.url");
    }

    /** A listener that records each call as prefix + method name. */
    @SuppressWarnings("unchecked")
    private <T> T rec(String prefix, Class<T> type) {
        // Object methods are answered without logging so the proxy still works as a key or in
        // comparisons: equals is identity, hashCode is 0, toString returns the prefix. Any other
        // method is logged and returns null, so it suits only interfaces whose methods return void
        // or a reference type.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? p == a[0] : m.getName().equals("hashCode") ? 0 : prefix;
            }
            log.add(prefix + m.getName());
            return null;
        });
    }

    /**
     * idle runs only tasks already due; delayed messages stay queued until the clock is moved with
     * idleFor, as timeoutsSettleOnce does.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clearing after the comparison makes each block check only the calls it caused.
     */
    private void expect(String... calls) {
        assertEquals(asList(calls), log);
        log.clear();
    }

    /**
     * For each posId, rescans the request log up to 200 times with 20 ms sleeps, so about 4 s, and
     * fails naming the first id never reported.
     */
    private void awaitShowReports(String... posIds) throws InterruptedException {
        for (String posId : posIds) {
            boolean found = false;
            for (int i = 0; i < 200 && !found; i++) {
                for (String r : StandInServer.requests()) {
                    found |= r.startsWith("POST /ad/report ") && r.contains("type=show") && r.contains("posId=" + posId);
                }
                Thread.sleep(found ? 0 : 20);
            }
            assertTrue("no show report for " + posId, found);
        }
    }

    /** Splash: each network's events settle the load once and reach the CJ listener. */
    @Test
    public void splashListeners() throws Exception {
        CJSplashListener splash = rec("cj:", CJSplashListener.class);
        CsjAdapter csjAdapter = new CsjAdapter();
        csjAdapter.posId = "sp-csj";
        csjAdapter.loadCallback = cb;
        // Each block seeds its adapter's status map with false for its slot id before loading.
        csjAdapter.loadStatusMap.put("sp-csj", false);
        CsjSplashAdListener csjSplash = new CsjSplashAdListener(csjAdapter, "sp-csj", "r1", activity, "cj1", splash);
        csj.loadSplashAd(new AdSlot.Builder().setCodeId("sp-csj").build(), csjSplash, 3000);
        idle();
        // After getSplashView and an idle, the expected list holds cj:onShow and cj:onClose; the
        // onTimeout and onError that follow add nothing.
        csjAdapter.splashAd.getSplashView();
        idle();
        csjSplash.onTimeout();
        csjSplash.onError(1, "late");
        expect("cb:onSuccess", "cj:onLoad", "cj:onShow", "cj:onClose");
        // Without a load callback the load still reaches cj:onLoad, and no cb: call is logged.
        CsjAdapter noCallback = new CsjAdapter();
        noCallback.posId = "sp-csj";
        noCallback.loadStatusMap.put("sp-csj", false);
        csj.loadSplashAd(new AdSlot.Builder().setCodeId("sp-csj").build(), new CsjSplashAdListener(noCallback, "sp-csj", "r1", activity, "cj1", splash), 3000);
        idle();
        expect("cj:onLoad");

        KsAdapter ks = new KsAdapter();
        ks.loadStatusMap.put("501", false);
        KsSplashLoadListener ksSplash = new KsSplashLoadListener(ks, "501", "r2", cb, activity, splash, "cj2");
        // KsScene.Builder takes the id as a long, while the status map is keyed by the string
        // "501".
        KsAdSDK.getLoadManager().loadSplashScreenAd(new KsScene.Builder(501L).build(), ksSplash);
        idle();
        ksSplash.onError(1, "late");
        expect("cb:onSuccess", "cj:onLoad", "cj:onShow", "cj:onClose");

        SigAdLoader sig = new SigAdLoader();
        sig.loadedStatus.put("sp-sig", false);
        SigmobSplashListener sigSplash = new SigmobSplashListener(sig, activity, "cj3", "sp-sig", "r3", splash, cb);
        // The listener is built first and passed to the WindSplashAD; for this network the
        // expected list has no cj:onLoad, only show and close.
        sig.splashAd = new WindSplashAD("sp-sig", sigSplash);
        sig.splashAd.loadAd();
        idle();
        sig.splashAd.show(new FrameLayout(activity));
        idle();
        sigSplash.onSplashAdLoadFail(new WindAdError(1, "late"), "sp-sig");
        expect("cb:onSuccess", "cj:onShow", "cj:onClose");

        AdHolder zy = new AdHolder();
        zy.loadedFlags.put("sp-zy", false);
        OctopusSplashAdListener zySplash = new OctopusSplashAdListener(zy, "sp-zy", "r4", cb, splash, activity, "cj4");
        new SplashAd(activity, "sp-zy", zySplash, 1500L).loadAd();
        idle();
        // Shown and closed are driven by direct calls on the listener; the load failure after them
        // is ignored.
        zySplash.onAdShown();
        zySplash.onAdClosed();
        zySplash.onAdFailedToLoad(1);
        expect("cb:onSuccess", "cj:onLoad", "cj:onShow", "cj:onClose");

        GmSplashHolder gm = new GmSplashHolder();
        gm.callback = cb;
        new GMSplashAd(activity, "sp-gm").loadAd(new GmSplashLoadCallback(gm, "sp-gm"));
        idle();
        Message timeout = Message.obtain();
        timeout.obj = "sp-gm";
        // The timeout message carries the slot id in obj; sent after success, it adds nothing
        // beyond cb:onSuccess. No show report is awaited for sp-gm.
        gm.timeoutHandler.sendMessage(timeout);
        idle();
        expect("cb:onSuccess");
        awaitShowReports("sp-csj", "501", "sp-sig", "sp-zy");
    }

    /** Banner, full screen and feed: the csj adapter's bind/show methods and the other bridges. */
    @Test
    public void bannerFullScreenAndFeedListeners() throws Exception {
        CsjAdapter banner = new CsjAdapter();
        banner.posId = "bn-csj";
        banner.loadStatusMap.put("bn-csj", false);
        // The container sits in a parent inside the content view, so the close path can be seen
        // detaching it.
        FrameLayout parent = new FrameLayout(activity);
        banner.bannerContainer = new FrameLayout(activity);
        parent.addView(banner.bannerContainer);
        activity.setContentView(parent);
        csj.loadBannerExpressAd(new AdSlot.Builder().setCodeId("bn-csj").build(),
                new CsjBannerAdListener(banner, "bn-csj", "r6", cb, activity, "cj6", rec("cj:", CJBannerListener.class)));
        idle();
        assertEquals(1, banner.bannerContainer.getChildCount());
        // Choosing a dislike reason detaches the container, destroys the express ad and ends in
        // cj:onClose.
        banner.expressAd.dislikeCallback.onSelected(0, "x", false);
        idle();
        assertNull(banner.bannerContainer.getParent());
        assertTrue(banner.expressAd.destroyed);
        expect("cb:onSuccess", "cj:onLoad", "cj:onShow", "cj:onClose");

        CJFullListener full = rec("cj:", CJFullListener.class);
        CsjAdapter fs = new CsjAdapter();
        fs.posId = "fs-csj";
        fs.loadStatusMap.put("fs-csj", false);
        CsjFullScreenLoadListener fsListener = new CsjFullScreenLoadListener(fs, "fs-csj", "r7", cb, full, activity, "cj7");
        csj.loadFullScreenVideoAd(new AdSlot.Builder().setCodeId("fs-csj").build(), fsListener);
        idle();
        // A single load with idle yields the whole video sequence through onClose; the late
        // onError adds nothing.
        fsListener.onError(1, "late");
        expect("cb:onSuccess", "cj:onLoad", "cj:onShow", "cj:onVideoStart", "cj:onVideoEnd", "cj:onClose");

        GdtAdHolder gdt = new GdtAdHolder();
        gdt.loadedMap.put("fs-gdt", false);
        GdtInterstitialListener gdtListener = new GdtInterstitialListener(gdt, "fs-gdt", "r8", cb, activity, "cj8", full);
        gdt.interstitialAd = new UnifiedInterstitialAD(activity, "fs-gdt", gdtListener);
        gdt.interstitialAd.loadAD();
        idle();
        gdt.interstitialAd.show();
        idle();
        // onNoAD after load and show logs nothing, since the load is already settled.
        gdtListener.onNoAD(new AdError(1, "late"));
        expect("cb:onSuccess", "cj:onShow", "cj:onClose");

        SigAdLoader sig = new SigAdLoader();
        sig.loadedStatus.put("fs-sig", false);
        sig.interstitialAd = new WindInterstitialAd("fs-sig");
        sig.interstitialAd.setWindInterstitialAdListener(new SigInterstitialListener(sig, "fs-sig", "r9", cb, activity, "cj9", full));
        sig.interstitialAd.loadAd();
        idle();
        sig.interstitialAd.show(null);
        idle();
        expect("cb:onSuccess", "cj:onShow", "cj:onVideoStart", "cj:onVideoEnd", "cj:onClose");

        KsFeedAd feed = new KsFeedAd(150);
        View view = feed.getFeedView(activity);
        // bindFeedListener takes no load callback, so only cj: calls appear: attaching the view
        // gives onShow, performClick gives onClick and feed.close gives onClose.
        new KsAdapter().bindFeedListener(activity, "r10", "cj10", view, feed, rec("cj:", CJNativeExpressListener.class));
        activity.setContentView(view);
        idle();
        view.performClick();
        feed.close();
        expect("cj:onShow", "cj:onClick", "cj:onClose");
        awaitShowReports("bn-csj", "fs-csj", "fs-gdt", "fs-sig");
    }

    /** A load is settled by the first of result and timeout: a timeout after a load, or a load after a timeout, does nothing. */
    @Test
    public void timeoutsSettleOnce() {
        CsjAdapter csjAdapter = new CsjAdapter();
        csjAdapter.loadCallback = cb;
        // The timeout is queued 1500 ms ahead and the clock is moved exactly that far, so it fires
        // before the load: cb gets onError, and the later onRewardVideoAdLoad is dropped, leaving
        // rewardVideoAd null.
        Message msg = StringUtil.timeoutMessage(false, csjAdapter.loadStatusMap, "t1");
        msg.obj = "t1";
        csjAdapter.timeoutHandler.sendMessageDelayed(msg, 1500L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        new CsjLoadListener(csjAdapter, "t1", "r", cb, activity, "cj", null).onRewardVideoAdLoad(new TTRewardVideoAd(100));
        expect("cb:onError");
        assertNull(csjAdapter.rewardVideoAd);

        // Here the load is settled first on idle; moving the clock 1500 ms afterwards raises no
        // error.
        FillTable.set("t2", 100);
        new BaiduAdapter().loadRewardAd(activity, "t2", "cj", "r", rec("rl:", CJRewardListener.class), cb);
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        expect("cb:onSuccess", "rl:onLoad");

        // A ks load with no ad in its list fails; a qm timeout with no load callback passes quietly.
        KsAdapter ks = new KsAdapter();
        ks.loadStatusMap.put("t3", false);
        // An empty ad list is treated as a failed load.
        new KsRewardLoadListener(ks, "t3", "r", cb, null, activity, "cj").onRewardVideoAdLoad(new ArrayList<>());
        expect("cb:onError");
        HailiangBiddingAdLoader qm = new HailiangBiddingAdLoader();
        qm.loadedFlags.put("t4", false);
        Message qmTimeout = Message.obtain();
        qmTimeout.obj = "t4";
        qm.timeoutHandler.sendMessage(qmTimeout);
        idle();
        assertEquals("104", qm.biddingStatus);
    }

    /** In bidding, an eCPM under the configured floor fails the load; one above it becomes the price. */
    @Test
    public void biddingFloor() {
        // With an eCPM of 400 for f1: low's price 500 is above it, so it fails; high's 300 is
        // below it, so it succeeds and its price becomes 400; qm's floor 500 is above it, so it
        // fails and sets biddingStatus "100". The cb entries follow the order of the three loads.
        FillTable.set("f1", 400);
        BaiduAdapter low = new BaiduAdapter();
        low.fromBidding = true;
        low.price = 500;
        low.loadRewardAd(activity, "f1", "cj", "r", null, cb);
        BaiduAdapter high = new BaiduAdapter();
        high.fromBidding = true;
        high.price = 300;
        high.loadRewardAd(activity, "f1", "cj", "r", null, cb);
        HailiangBiddingAdLoader qm = new HailiangBiddingAdLoader();
        qm.hasBidding = true;
        qm.bidFloor = 500;
        qm.loadRewardAd(activity, "f1", "cj", "r", null, cb);
        idle();
        expect("cb:onError", "cb:onSuccess", "cb:onError");
        assertEquals(400, high.price);
        assertEquals("100", qm.biddingStatus);
        // The win price reaches the ad as the string "350", and a loss is passed on with the
        // reason "lose".
        high.reportWin(350);
        low.reportLoss();
        assertEquals("350", high.rewardAd.winPrice);
        assertEquals("lose", low.rewardAd.lossReason);
    }
}
