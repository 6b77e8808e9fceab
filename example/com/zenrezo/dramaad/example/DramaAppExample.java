package com.zenrezo.dramaad.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenrezo.dramaad.R;
import com.zenrezo.dramaad.ui.activity.H5HomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubs.StandInServer;

/**
 * Starts the drama app as its host does, with Robolectric as the host: the manifest's Application and the launcher
 * H5HomeActivity on the stand-in server's H5 page; then calls the page's showAd as the page does and prints what
 * happens. Run: mvn -q test -Dtest=DramaAppExample
 */
@RunWith(RobolectricTestRunner.class)
public class DramaAppExample {
    @BeforeClass
    public static void startServer() {
        System.setProperty("server.url", StandInServer.start());
    }

    @Test
    public void run() {
        String page = System.getProperty("server.url") + "/files/drama.html";
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        // setup() runs create, start and resume, so the WebView and the banner container already
        // exist when they are looked up below.
        H5HomeActivity activity = Robolectric.buildActivity(H5HomeActivity.class, new Intent().putExtra("url", page)).setup().get();
        // findWeb returns null when no WebView lies under the container; the next line relies on
        // one being found.
        WebView web = findWeb(activity.findViewById(R.id.container));
        System.out.println("page loaded: " + shadowOf(web).getLastLoadedUrl());
        printViews(activity.getWindow().getDecorView(), "");
        ViewGroup banner = activity.findViewById(R.id.banner_layout);
        // Waits up to 10 s. If no banner arrives, the line below prints a count of 0 and no view.
        waitFor(() -> banner.getChildCount() > 0);
        System.out.println("banner_layout holds " + banner.getChildCount() + " banner view(s)"
                + (banner.getChildCount() > 0 ? ": " + banner.getChildAt(0) : ""));

        // Passed unchanged to showAd, in the same form the page's window.android.showAd call would
        // hand it over.
        String json = "{\"type\":\"tobid\",\"userId\":\"u1001\",\"showError\":1,\"duanju\":\"7\",\"jiesuo\":\"2\"}";
        System.out.println("page calls window.android.showAd(" + json + ")");
        activity.showAd(json);
        // String.valueOf turns a null script (nothing evaluated yet) into "null", so the check
        // returns false instead of throwing.
        waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith("onUnlock"));
        for (String request : StandInServer.requests()) {
            if (request.contains("/api/")) {
                System.out.println("server got: " + request);
            }
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains("ToBid")) {
                System.out.println("ad event: " + item.msg);
            }
        }
        System.out.println("page told: " + shadowOf(web).getLastEvaluatedJavascript());
        System.out.println("last toast: " + ShadowToast.getTextOfLatestToast());
        StandInServer.stop();
    }

    /**
     * Depth-first search in child order that returns the first WebView found, or null when the
     * subtree has none.
     */
    private static WebView findWeb(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView web = findWeb(((ViewGroup) view).getChildAt(i));
                if (web != null) {
                    return web;
                }
            }
        }
        return null;
    }

    private static void printViews(View view, String indent) {
        // Views without an id print no suffix; otherwise the id is shown by its resource entry
        // name.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        System.out.println("view: " + indent + view.getClass().getSimpleName() + id
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        // A WebView is itself a ViewGroup, so it is excluded here to keep its internal children
        // out of the printout.
        if (view instanceof ViewGroup && !(view instanceof WebView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printViews(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    /** Runs the main looper until the condition holds, at most 10 s. */
    private static void waitFor(BooleanSupplier condition) {
        // 10 s of wall-clock time. Unlike the idleFor loop in RewardVideoExample, idle() runs only
        // the tasks already due at the looper's current time and does not move its clock forward.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
