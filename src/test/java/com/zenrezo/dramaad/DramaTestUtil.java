/*
 * Provides one polling helper for Robolectric tests whose answers arrive on background threads.
 */
package com.zenrezo.dramaad;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until cond holds (network answers arrive on other threads). */
public final class DramaTestUtil {
    private DramaTestUtil() {
    }

    public static void idleUntil(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The looper idles before each check so that main-looper tasks posted by those threads
            // run first. After 10 s the helper fails with "timed out", and it sleeps 20 ms between
            // rounds.
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
