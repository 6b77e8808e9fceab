package cj.mobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;

import cj.mobile.common.DeviceUtils;
import cj.mobile.listener.CJInitListener;
import stubs.FillTable;
import stubs.StandInServer;

/** Starts the stand-in server and inits the SDK with the server's app key, as a host app does. */
public abstract class ScreenTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected final List<String> events = new ArrayList<>();

    @Before
    public void initSdk() throws Exception {
        System.setProperty("server.url", StandInServer.start());
        StandInServer.clearRequests();
        CJMobileAd.init(app, "app001", new CJInitListener() {
            @Override
            public void initFailed(String message) {
                events.add("initFailed:" + message);
            }

            @Override
            public void initSuccess() {
                events.add("init");
            }
        });
        await(() -> events.contains("init") && DeviceUtils.zyEnabled && DeviceUtils.csjEnabled);
        events.clear();
    }

    @After
    public void tearDown() {
        StandInServer.clearOverrides();
        FillTable.reset();
        System.clearProperty("server.url");
    }

    /** Runs the main looper (20 ms steps) until done, or fails after 10 s. */
    protected void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue("timed out: " + events, done.getAsBoolean());
    }

    /** Whether the server got a request that starts with prefix and contains every part. */
    protected boolean requested(String prefix, String... parts) {
        return StandInServer.requests().stream().anyMatch(r -> r.startsWith(prefix) && Arrays.stream(parts).allMatch(r::contains));
    }
}
