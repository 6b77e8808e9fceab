/*
 * Keeps one VideoProxy built on the application context, and replaces it when the passed context
 * has a different application context.
 */
package cj.mobile.videocache;

import android.content.Context;

/**
 * One VideoProxy per app.
 */
public class VideoProxyFactory {
    private static VideoProxy proxy;

    public static synchronized VideoProxy getProxy(Context context) {
        if (proxy == null || proxy.context != context.getApplicationContext()) {
            proxy = new VideoProxy(context.getApplicationContext());
        }
        return proxy;
    }
}
