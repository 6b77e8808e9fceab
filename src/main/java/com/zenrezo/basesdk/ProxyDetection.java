/*
 * Reports whether an HTTP proxy is set by reading the JVM properties http.proxyHost and
 * http.proxyPort. check() passes the inherited activity to the static isUsingProxy, so the same
 * test also runs without a task.
 */
package com.zenrezo.basesdk;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.lzy.safecheck.task.AbstractCheckTask;

public class ProxyDetection extends AbstractCheckTask {

    public static final String TAG = "ProxyDetection";

    public ProxyDetection(FragmentActivity activity){
        super(activity);
    }

    @Override
    protected boolean check() {
        return isUsingProxy(mActivity);
    }
    public static boolean isUsingProxy(Context context) {
        String proxyHost = System.getProperty("http.proxyHost");
        String proxyPort = System.getProperty("http.proxyPort");
        // Both must be non-empty, so a host without a port, or null values, gives false.
        return (!TextUtils.isEmpty(proxyHost) && !TextUtils.isEmpty(proxyPort));
    }
}
