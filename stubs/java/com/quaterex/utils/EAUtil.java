// Stand-in for the ad framework's (com.quaterex) EAUtil: runs work on the main thread.
package com.quaterex.utils;

import android.os.Handler;
import android.os.Looper;

import com.quaterex.itf.BaseEnsureListener;

public final class EAUtil {

    private EAUtil() {
    }

    /** Runs ensure() at once on the main thread, else posts it to the main looper. */
    public static void switchMainThread(BaseEnsureListener listener) {
        if (listener == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.ensure();
        } else {
            new Handler(Looper.getMainLooper()).post(listener::ensure);
        }
    }
}
