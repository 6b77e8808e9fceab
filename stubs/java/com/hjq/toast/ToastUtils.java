// Stand-in for Toaster's (com.hjq.toast) ToastUtils: shows Android Toasts on the main thread, after the interceptor.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.hjq.toast.config.IToastInterceptor;

public final class ToastUtils {
    private static Application sApplication;
    private static IToastInterceptor sInterceptor;
    private static Toast sToast;

    private ToastUtils() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    public static void setInterceptor(IToastInterceptor interceptor) {
        sInterceptor = interceptor;
    }

    public static IToastInterceptor getInterceptor() {
        return sInterceptor;
    }

    public static void show(CharSequence text) {
        ToastParams params = new ToastParams();
        params.text = text;
        params.duration = text != null && text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        show(params);
    }

    public static void show(ToastParams params) {
        checkInit();
        if (params == null || TextUtils.isEmpty(params.text)) {
            return;
        }
        if (sInterceptor != null && sInterceptor.intercept(params)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (sToast != null) {
                sToast.cancel();
            }
            sToast = Toast.makeText(sApplication, params.text, params.duration);
            sToast.show();
        });
    }

    private static void checkInit() {
        if (sApplication == null) {
            throw new IllegalStateException("ToastUtils.init(application) has not been called");
        }
    }
}
