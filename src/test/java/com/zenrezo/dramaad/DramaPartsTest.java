/*
 * Checks small pieces of the drama app on their own: config values and the server url override,
 * proxy detection from system properties, web chrome client logging, and the toast action's
 * debug-only caller log. System properties are global, so tearDown undoes each test's changes to
 * them.
 */
package com.zenrezo.dramaad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import com.zenrezo.basesdk.ProxyDetection;
import com.zenrezo.dramaad.action.ToastAction;
import com.zenrezo.dramaad.app.AppApplication;
import com.zenrezo.dramaad.other.AppConfig;
import com.zenrezo.dramaad.other.CommonWebChromeClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DramaPartsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The value is read when the test instance is built, before any test changes it, so tearDown
     * can restore the starting value or its absence.
     */
    private final String serverUrl = System.getProperty("server.url");

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (serverUrl != null) {
            System.setProperty("server.url", serverUrl);
        } else {
            System.clearProperty("server.url");
        }
    }

    @Test
    public void appConfigPicksThisPackagesValuesAndServerUrlOverridesHost() {
        assertEquals("http://app15.example/", AppConfig.getHostUrl());
        assertEquals("SDK_Setting_5175152.json", AppConfig.getSettingJson());
        assertEquals("CSJ_APP_ID_A", AppConfig.getCsjAppId());
        System.clearProperty("server.url");
        // With no server.url property, getServerUrl falls back to the config's host url; when the
        // property is set, it wins.
        assertEquals(AppConfig.getHostUrl(), AppApplication.getServerUrl());
        System.setProperty("server.url", "http://127.0.0.1:1");
        assertEquals("http://127.0.0.1:1", AppApplication.getServerUrl());
    }

    @Test
    public void proxyDetectedOnlyWithHostAndPort() {
        System.setProperty("http.proxyHost", "10.0.0.1");
        // A host alone does not count as a proxy; detection needs both host and port.
        assertFalse(ProxyDetection.isUsingProxy(app));
        System.setProperty("http.proxyPort", "8888");
        assertTrue(ProxyDetection.isUsingProxy(app));
    }

    @Test
    public void chromeClientLogsProgress() {
        new CommonWebChromeClient().onProgressChanged(new WebView(app), 50);
        assertTrue(ShadowLog.getLogsForTag("CommonWebChromeClient").get(0).msg.startsWith("onProgressChanged:50"));
    }

    @Test
    public void toastInterceptorLogsCallerOnlyInDebugBuild() {
        ToastAction action = new ToastAction() { };
        action.toast("release");
        assertTrue(ShadowLog.getLogsForTag("ToastUtils").isEmpty());
        // Marking the shared application debuggable turns the caller log on for the next toast.
        // The log then starts with the calling source file in parentheses, followed by the text.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        action.toast("debug");
        String msg = ShadowLog.getLogsForTag("ToastUtils").get(0).msg;
        assertTrue(msg, msg.startsWith("(DramaPartsTest.java:") && msg.endsWith(") debug"));
    }
}
