// Stand-in for XUtil (com.xuexiang.xutil): keeps the application context the other utilities read.
package com.xuexiang.xutil;

import android.app.Application;
import android.content.Context;

public final class XUtil {
    private static Application sApplication;

    private XUtil() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    public static Context getContext() {
        if (sApplication == null) {
            throw new IllegalStateException("XUtil.init(application) has not been called");
        }
        return sApplication;
    }
}
