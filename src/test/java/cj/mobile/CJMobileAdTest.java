/*
 * Robolectric tests for CJMobileAd.init against a local HTTP server whose address is put in the
 * server.url property. Each test starts with the static config, the emulator switch and every
 * boolean flag in DeviceUtils cleared, calls init, then polls the main looper until the recorded
 * events or flags show the result. They cover a full start of every network, the cache fallback
 * when the server is unreachable, error messages for bad answers, and the emulator block.
 */
package cj.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import cj.mobile.cache.CacheHelper;
import cj.mobile.common.DeviceUtils;
import cj.mobile.listener.CJInitListener;
import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CJMobileAdTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Listener callbacks in arrival order, e.g. "success" or "failed:" plus the message.
     */
    private final List<String> events = new ArrayList<>();
    private final CJInitListener listener = new CJInitListener() {
        @Override
        public void initFailed(String message) {
            events.add("failed:" + message);
        }

        @Override
        public void initSuccess() {
            events.add("success");
        }
    };

    @Before
    public void setUp() throws Exception {
        // Resets every public static boolean, so the awaits below only see flags set by this
        // test's init.
        for (Field f : DeviceUtils.class.getFields()) {
            if (f.getType() == boolean.class) {
                f.setBoolean(null, false);
            }
        }
        // Cleared so init loads configuration again instead of reusing the previous test's.
        CJMobileAd.config = null;
        CJMobileAd.emulatorTestMode = false;
        System.setProperty("server.url", StandInServer.start());
    }

    @After
    public void tearDown() {
        StandInServer.clearOverrides();
        System.clearProperty("server.url");
    }

    /**
     * Polls up to 500 times with 20 ms sleeps, about 10 seconds, idling the main looper each pass
     * so posted callbacks run.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out: " + events, done.getAsBoolean());
    }

    private static String downServer() throws Exception {
        // Port 0 picks a free port; the socket closes on return, so nothing listens at the
        // returned address.
        try (ServerSocket s = new ServerSocket(0)) {
            return "http://127.0.0.1:" + s.getLocalPort();
        }
    }

    @Test
    public void initStartsEveryListedNetwork() throws Exception {
        CJMobileAd.init(app, "app001", listener);
        // Waits for success and for all eleven network flags.
        await(() -> events.contains("success") && DeviceUtils.sigEnabled && DeviceUtils.bidEnabled
                && DeviceUtils.beiziInited && DeviceUtils.zyEnabled && DeviceUtils.ksEnabled
                && DeviceUtils.csjEnabled && DeviceUtils.gdtEnabled && DeviceUtils.baiduEnabled
                && DeviceUtils.qmEnabled && DeviceUtils.ymEnabled && DeviceUtils.jjEnabled);
        assertEquals("[success]", events.toString());
        assertEquals("wm-app", DeviceUtils.windmillAppId);
        assertEquals(100, DeviceUtils.ymMaxCount);
        // The map request is a POST that carries the app key.
        assertTrue(StandInServer.requests().stream().anyMatch(r -> r.startsWith("POST /app/map") && r.contains("app001")));
        // The response is cached under "init" plus the app key.
        assertTrue(CacheHelper.getString(app, "initapp001").contains("sig-app"));
    }

    @Test
    public void serverDownFallsBackToCacheElseFails() throws Exception {
        System.setProperty("server.url", downServer());
        // Seeds the cache entry for app key "cached" before init runs against the unreachable
        // server.
        CacheHelper.putString(app, "initcached", "{\"code\":1,\"data\":[]}");
        CJMobileAd.init(app, "cached", listener);
        await(() -> events.size() == 2);
        // With a cached config the expected outcome is two success callbacks.
        assertEquals("[success, success]", events.toString());

        events.clear();
        // Without this reset the second init could reuse the config already loaded.
        CJMobileAd.config = null;
        CJMobileAd.init(app, "nothing-cached", listener);
        await(() -> events.size() == 1);
        assertTrue(events.get(0), events.get(0).startsWith("failed:初始化失败："));
    }

    @Test
    public void badAnswersFailWithTheirMessage() throws Exception {
        CJMobileAd.init(app, "no-such-app", listener);
        await(() -> events.size() == 1);
        assertEquals("failed:appKey不存在", events.get(0));

        events.clear();
        // A null app key gets the same message as an unknown one.
        CJMobileAd.init(app, null, listener);
        await(() -> events.size() == 1);
        assertEquals("failed:appKey不存在", events.get(0));

        events.clear();
        // A non-JSON body fails, and the message echoes the body.
        StandInServer.override("/app/map", "<html>");
        CJMobileAd.init(app, "app001", listener);
        await(() -> events.size() == 1);
        assertEquals("failed:数据解析失败：<html>", events.get(0));
    }

    @Test
    public void emulatorIsRefusedUnlessAllowed() throws Exception {
        // Emulator-style build fingerprint, so init sees an emulator.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/test-keys");
        CJMobileAd.init(app, "app001", "device", listener);
        await(() -> events.size() == 1);
        assertEquals("failed:模拟器禁止加载广告", events.get(0));

        events.clear();
        // Allowing ads on emulators turns the same call into a success.
        CJMobileAd.emulatorShowAd(true);
        CJMobileAd.init(app, "app001", "device", listener);
        await(() -> events.contains("success"));
        assertEquals("[success]", events.toString());
    }
}
