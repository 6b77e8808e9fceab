// Stand-in for XUtil's (com.xuexiang.xutil) AppUtils.
package com.xuexiang.xutil.app;

import android.content.pm.ApplicationInfo;

import com.xuexiang.xutil.XUtil;

public final class AppUtils {
    private AppUtils() {
    }

    /** Whether the app is built debuggable. */
    public static boolean isAppDebug() {
        ApplicationInfo info = XUtil.getContext().getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
