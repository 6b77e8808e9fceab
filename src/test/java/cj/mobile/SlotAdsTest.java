/*
 * Drives the SDK's interstitial, native express, news and video content entry points against
 * StandInServer after the base class has run init, and checks what each public listener receives.
 * Each test records callbacks into the shared events list and polls with await, so assertions run
 * only after the main looper has delivered them. FillTable.clear removes fill for one network slot
 * id to force the no-fill and fall-through paths. The base class's tearDown resets FillTable and
 * server overrides, so these changes do not carry into the next test.
 */
package cj.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.hztz.kankanzhuan.manager.sdk.KanNewsActivity;
import com.kwad.sdk.api.KsContentPage;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cj.mobile.cache.CacheHelper;
import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.listener.CJNativeExpressListener;
import cj.mobile.listener.CJVideoContentListener;
import stubs.FillTable;
import stubs.StandInServer;

/** Interstitial, news content and video content, and the slot config rules under them. */
@RunWith(RobolectricTestRunner.class)
public class SlotAdsTest extends ScreenTestBase {
    /**
     * setup() takes the activity through create, start and resume, so the SDK can start activities
     * from it and attach ad views to it.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Maps each interstitial callback to one short event name; onError records only the code, so
     * assertions compare codes such as CJ-10004 without message text.
     */
    private final CJInterstitialListener interstitialListener = new CJInterstitialListener() {
        public void onLoad() { events.add("load"); }
        public void onShow() { events.add("show"); }
        public void onClick() { events.add("click"); }
        public void onClose() { events.add("close"); }
        public void onError(String code, String message) { events.add(code); }
    };

    @Test
    public void interstitialLoadsShowsOnceAndFailsWithoutFill() throws Exception {
        CJInterstitial interstitial = new CJInterstitial();
        interstitial.loadAd(activity, "in001", interstitialListener);
        // isValid is checked after load and again after show, which shows that one show uses up
        // the loaded ad.
        await(() -> events.contains("load"));
        assertTrue(interstitial.isValid());
        interstitial.showAd(activity);
        await(() -> events.contains("close"));
        // Comparing the whole list checks the order and that no click or error came in between.
        assertEquals("[load, show, close]", events.toString());
        assertFalse(interstitial.isValid());
        // The show report carries the network slot id in-zy-1, while the load was made with the CJ
        // id in001.
        assertTrue(requested("POST /ad/report", "type=show", "posId=in-zy-1"));

        events.clear();
        // With in-zy-1 left without fill, the same CJ id finds no ad: the single event must be
        // CJ-10004, and isValid stays false because the earlier ad was already used.
        FillTable.clear("in-zy-1");
        interstitial.loadAd(activity, "in001", interstitialListener);
        await(() -> events.size() == 1);
        assertEquals("[CJ-10004]", events.toString());
        assertFalse(interstitial.isValid());
    }

    @Test
    public void nativeExpressFallsThroughToTheNextEntry() throws Exception {
        // With ne-gdt-1 emptied, the load moves on to the next entry of ne001's config; a view
        // that is not a NativeExpressADView shows another network served it, and no error event is
        // raised on the way.
        FillTable.clear("ne-gdt-1");
        View[] loaded = new View[1];
        new CJNativeExpress().loadAd(activity, 720, 0, "ne001", new CJNativeExpressListener() {
            public void loadSuccess(View view) { loaded[0] = view; }
            public void onShow(View view) { events.add("show"); }
            public void onClick(View view) { }
            public void onClose(View view) { events.add("close"); }
            public void onError(String code, String message) { events.add(code); }
        });
        await(() -> loaded[0] != null);
        assertFalse(loaded[0] instanceof NativeExpressADView);
        assertTrue(events.isEmpty());
    }

    @Test
    public void newsOpensTheTzPageAndResumesAfterTheSavedIndex() throws Exception {
        new CJNews().show(activity, "news001", (code, message) -> events.add(code));
        // peekNextStartedActivity waits without consuming the intent; getNextStartedActivity then
        // consumes it, so the second await sees only the new start.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(KanNewsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("tz-news-1", page.getStringExtra(KanNewsActivity.EXTRA_ID));
        // The value stored under the CJ id is what the next show reads, so the second call opens
        // tz-news-2 instead of starting over at tz-news-1.
        assertEquals(2, CacheHelper.getInt(activity, "news001"));

        new CJNews().show(activity, "news001", (code, message) -> events.add(code));
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("tz-news-2", shadowOf(activity).getNextStartedActivity().getStringExtra(KanNewsActivity.EXTRA_ID));
        assertTrue(events.isEmpty());
    }

    @Test
    public void newsErrorCodes() throws Exception {
        // Three failure cases in turn: news002 has no ad (CJ-10004), a non-JSON /ad/map answer
        // gives CJ-10002, and an unreachable server gives CJ-10001.
        new CJNews().show(activity, "news002", (code, message) -> events.add(code));
        await(() -> events.size() == 1);
        StandInServer.override("/ad/map", "<html>");
        new CJNews().show(activity, "news003", (code, message) -> events.add(code));
        await(() -> events.size() == 2);
        // Port 0 makes the OS pick a free port; closing the socket at the end of
        // try-with-resources leaves that port with no listener, so requests to it fail to connect.
        try (ServerSocket s = new ServerSocket(0)) {
            System.setProperty("server.url", "http://127.0.0.1:" + s.getLocalPort());
        }
        new CJNews().show(activity, "news004", (code, message) -> events.add(code));
        await(() -> events.size() == 3);
        assertEquals("[CJ-10004, CJ-10002, CJ-10001]", events.toString());
    }

    @Test
    public void videoContentHandsOverTheContentPageOrCJ10003() throws Exception {
        // A one-element array lets the anonymous listener store the fragment, since a local
        // captured by an inner class must be effectively final.
        Fragment[] page = new Fragment[1];
        CJVideoContentListener listener = new CJVideoContentListener() {
            public void onLoad(Fragment fragment) { page[0] = fragment; }
            public void startVideo(KsContentPage.ContentItem item) { }
            public void pauseVideo(KsContentPage.ContentItem item) { }
            public void resumeVideo(KsContentPage.ContentItem item) { }
            public void endVideo(KsContentPage.ContentItem item) { }
            public void onError(String code, String message) { events.add(code); }
        };
        new CJVideoContent().loadVideoContent(activity, "vc001", listener);
        await(() -> page[0] != null);
        // empty001 has no content, so the listener gets onError with CJ-10003 instead of onLoad.
        new CJVideoContent().loadVideoContent(activity, "empty001", listener);
        await(() -> events.size() == 1);
        assertEquals("[CJ-10003]", events.toString());
    }
}
