package com.zenrezo.dramaad;

import static com.zenrezo.dramaad.DramaTestUtil.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.mmkv.MMKV;
import com.zenrezo.basesdk.AppNames;
import com.zenrezo.dramaad.app.AppApplication;
import com.zenrezo.dramaad.ui.activity.H5HomeActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class H5HomeActivityTest {
    private static String page;

    @BeforeClass
    public static void startServer() {
        // start returns the base url, and page is the HTML every test asks the activity to open.
        System.setProperty("server.url", StandInServer.start());
        page = System.getProperty("server.url") + "/files/drama.html";
    }

    @After
    public void tearDown() {
        StandInServer.clearOverrides();
    }

    private static H5HomeActivity start() {
        return Robolectric.buildActivity(H5HomeActivity.class, new Intent().putExtra("url", page)).setup().get();
    }

    /**
     * Builds the JSON that showAd takes. showError 1 turns AD_DEBUG on, as the reward test checks,
     * and duanju 7 with jiesuo 2 become the unlock values, as in onUnlock('7','2').
     */
    private static String json(String type, int showError) {
        return "{\"type\":\"" + type + "\",\"userId\":\"u1001\",\"showError\":" + showError + ",\"duanju\":\"7\",\"jiesuo\":\"2\"}";
    }

    private static boolean dialogShowing() {
        // Only the most recent dialog is checked, so an older dialog that is still showing is not
        // seen.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing();
    }

    private static boolean requested(String text) {
        return StandInServer.requests().stream().anyMatch(r -> r.contains(text));
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField only looks at the object's own class, so inherited fields are not
        // found.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void startsPageAndBackOpensExitCardWithNativeAd() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppApplication);
        H5HomeActivity a = start();
        ViewGroup container = a.findViewById(R.id.container);
        WebView web = findWeb(container);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // The test waits until nativeAd has loaded after start, so the exit card has an ad to show
        // when back is pressed.
        idleUntil(() -> {
            try {
                return field(a, "nativeAd") != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        View exit = a.findViewById(R.id.exit_view);
        // A volume key must not open the exit card; only back does, and back shows the card
        // instead of finishing.
        a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(View.GONE, exit.getVisibility());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, exit.getVisibility());
        ViewGroup nativeBox = a.findViewById(R.id.native_express_container);
        idleUntil(() -> nativeBox.getChildCount() > 0);
        assertFalse(a.isFinishing());

        a.findViewById(R.id.tv_ui_cancel).performClick();
        assertEquals(View.GONE, exit.getVisibility());
        a.findViewById(R.id.tv_ui_confirm).performClick();
        // Confirm finishes after a delay, so the looper is advanced 300 ms before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(a.isFinishing());
    }

    private static WebView findWeb(View v) {
        // This is a depth-first search that returns the first WebView found, or null if the tree
        // holds none.
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWeb(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    @Test
    public void showAdPlaysRewardUnlocksDramaAndShowsInterstitial() {
        H5HomeActivity a = start();
        WebView web = findWeb(a.findViewById(R.id.container));
        a.showAd(json("tobid", 1));
        assertEquals("u1001", MMKV.defaultMMKV().getString(AppNames.USER_ID, null));
        assertTrue(MMKV.defaultMMKV().decodeBool(AppNames.AD_DEBUG, false));
        // The loading dialog shows as soon as showAd is called, and the test expects it gone once
        // the unlock is handled.
        assertTrue(dialogShowing());
        idleUntil(() -> "onUnlock('7','2')".equals(shadowOf(web).getLastEvaluatedJavascript()));
        // The unlock request carries duanju and jiesuo from the JSON plus fixed qudao and status
        // fields.
        assertTrue(requested("POST /api/duanju/unlock_duanju duanju=7&jiesuo=2&qudao=youmi&status=1"));
        assertFalse(dialogShowing());
        idleUntil(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("ToBidInterstitialAdapter] newVersionAd onAdShow")));
        // After the reward, the test expects an interstitial to be shown and a config request for
        // id 23.
        assertTrue(requested("getGuanggaowei?id=23"));

        // Advancing 10 s lets the window after the previous showAd run out, so the next call is
        // accepted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        a.showAd(json("tobid", 1).replace("\"jiesuo\":\"2\"", "\"jiesuo\":\"\""));
        idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("解锁失败"));
        assertTrue(requested("POST /api/duanju/unlock_duanju duanju=7&jiesuo=&qudao=youmi&status=1"));
        // With an empty jiesuo the unlock fails and a toast shows. The page gets no new onUnlock,
        // so the last script is still the first one.
        assertEquals("onUnlock('7','2')", shadowOf(web).getLastEvaluatedJavascript());
    }

    // one showAd at a time for 10 s; failures toast only with AD_DEBUG
    @Test
    public void secondCallWithinTenSecondsIsRefusedAndFailuresToastOnlyInDebug() {
        // The reward config for id 22 is replaced with a csj app and slot rv-nofill-1, whose load
        // the test expects to fail with "no fill".
        StandInServer.override("/api/guanggaowei/getGuanggaowei?id=22",
                "{\"code\":1,\"msg\":\"ok\",\"data\":{\"data\":\"0\",\"appid\":\"csj-app\",\"guanggaowei_id\":\"rv-nofill-1\"}}");
        H5HomeActivity a = start();
        a.showAd(json("csj", 1));
        // The second call, made at once, is refused with a wait toast while the first load goes
        // on.
        a.showAd(json("csj", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("请稍后再获取"));
        idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("no fill"));
        assertFalse(dialogShowing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        ShadowToast.reset();
        // With showError 0, AD_DEBUG stays off, so the same failure closes the dialog without any
        // toast.
        a.showAd(json("csj", 0));
        assertTrue(dialogShowing());
        idleUntil(() -> !dialogShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    // the ten-minute period that ends with the activity
    @Test
    public void bannerConfigPutsBannerInLayoutEveryTenMinutes() throws Exception {
        ActivityController<H5HomeActivity> c = Robolectric.buildActivity(H5HomeActivity.class, new Intent().putExtra("url", page)).setup();
        ViewGroup banner = c.get().findViewById(R.id.banner_layout);
        idleUntil(() -> banner.getChildCount() > 0);
        assertEquals("csj ad dr-banner-1", ((TextView) banner.getChildAt(0)).getText().toString());
        // bannerTask holds the repeating job, and its delay just after setup should be close to
        // 600 s.
        ScheduledFuture<?> task = (ScheduledFuture<?>) field(c.get(), "bannerTask");
        long next = task.getDelay(TimeUnit.SECONDS);
        assertTrue("next banner in " + next + " s", next > 590 && next <= 600);
        // Destroying the activity must cancel the job.
        c.destroy();
        assertTrue(task.isCancelled());
    }

    @Test
    public void tagEventsShowHideOrToast() {
        start();
        // Tag messages sent through LiveEventBus: show and hide drive the loading dialog, and any
        // other text is shown as a toast once the looper runs.
        LiveEventBus.get("tag", String.class).post("show");
        assertTrue(dialogShowing());
        LiveEventBus.get("tag", String.class).post("hide");
        assertFalse(dialogShowing());
        LiveEventBus.get("tag", String.class).post("广告加载失败");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("广告加载失败", ShadowToast.getTextOfLatestToast());
    }
}
