package cj.mobile.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import cj.mobile.CJMobileAd;
import cj.mobile.CJRewardVideo;
import cj.mobile.common.DeviceUtils;
import cj.mobile.listener.CJInitListener;
import cj.mobile.listener.CJRewardListener;
import stubs.StandInServer;

/**
 * The host app's part for the SDK, with Robolectric as the host: starts the stand-in server, inits the SDK with the
 * stand-in data's app key, loads and shows a reward video and prints each callback.
 * Run: mvn -q test -Dtest=RewardVideoExample
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoExample {
    /**
     * done[0] is set by either init callback and then cleared by onLoad, so one flag marks first
     * init and later load; done[1] is set by onClose or onError. An array lets the anonymous
     * listeners write the flags, since they cannot assign captured locals.
     */
    private final boolean[] done = new boolean[2];

    @Test
    public void run() {
        String server = StandInServer.start();
        System.setProperty("server.url", server);
        System.out.println("stand-in server: " + server);
        // setup() takes the activity through create, start and resume, so it can host the ad when
        // shown.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CJMobileAd.init(RuntimeEnvironment.getApplication(), "app001", new CJInitListener() {
            @Override
            public void initFailed(String message) {
                print("initFailed " + message);
                // A failed init still sets done[0], but the wait below also needs every network
                // flag, so it then usually ends only at its 5 s limit.
                done[0] = true;
            }

            @Override
            public void initSuccess() {
                print("initSuccess");
                done[0] = true;
            }
        });
        // the networks start on the SDK's executor after initSuccess
        waitFor(() -> done[0] && DeviceUtils.gdtEnabled && DeviceUtils.baiduEnabled && DeviceUtils.bidEnabled
                && DeviceUtils.ymEnabled && DeviceUtils.jjEnabled && DeviceUtils.csjEnabled && DeviceUtils.sigEnabled
                && DeviceUtils.ksEnabled && DeviceUtils.qmEnabled && DeviceUtils.zyEnabled);
        CJRewardVideo rewardVideo = new CJRewardVideo();
        rewardVideo.setMainActivity(activity).setUserId("user-1").setListener(new CJRewardListener() {
            public void onLoad() {
                print("onLoad");
                // Clearing done[0] ends the wait after loadAd; if onError comes instead, done[0]
                // stays true and that wait runs its full 5 s.
                done[0] = false;
            }

            public void onShow() {
                print("onShow");
            }

            public void onClick() {
                print("onClick");
            }

            public void onVideoStart() {
                print("onVideoStart");
            }

            public void onVideoEnd() {
                print("onVideoEnd");
            }

            public void onReward(String token) {
                print("onReward " + token);
            }

            public void onClose() {
                print("onClose");
                done[1] = true;
            }

            public void onError(String code, String message) {
                print("onError " + code + " " + message);
                done[1] = true;
            }
        });
        rewardVideo.loadAd("rv001");
        waitFor(() -> !done[0]);
        // the user taps "watch" a little later, when the other networks have answered too
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        System.out.println("showing the best: " + rewardVideo.winPlat + " at eCPM " + rewardVideo.bestSort);
        rewardVideo.showAd(activity);
        waitFor(() -> done[1]);
        // Gets its own wait; if no request path contains /ad/reward within 5 s, the loop below
        // prints nothing.
        waitFor(() -> StandInServer.requests().stream().anyMatch(r -> r.contains("/ad/reward")));
        for (String request : StandInServer.requests()) {
            if (request.contains("/ad/reward")) {
                System.out.println("server got the reward callback: " + request);
            }
        }
        StandInServer.stop();
    }

    private static void print(String event) {
        System.out.println("callback: " + event);
    }

    /** Runs the main looper until the condition holds, at most 5 s. */
    private static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time, while each pass moves the simulated clock 50 ms and
        // sleeps 20 ms for real. So one wait spans at most about 5000 / 20 = 250 passes, or
        // roughly 12.5 simulated seconds.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                // The real sleep lets the SDK's executor and the server threads make progress
                // between looper passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait without the condition holding; the caller carries on
                // regardless.
                return;
            }
        }
    }
}
