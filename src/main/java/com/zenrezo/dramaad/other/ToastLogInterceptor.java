/*
 * Logs toasts without ever blocking them. In debug builds it finds the first stack frame outside
 * the toast library and ToastAction, then logs that frame's file and line with the toast text. It
 * returns false on every path.
 */
package com.zenrezo.dramaad.other;

import com.hjq.toast.ToastParams;
import com.hjq.toast.ToastUtils;
import com.hjq.toast.config.IToastInterceptor;
import com.xuexiang.xutil.app.AppUtils;
import com.zenrezo.dramaad.action.ToastAction;

import timber.log.Timber;

/**
 * <pre>
 * 描述：吐司日志拦截器
 * </pre>
 */
public final class ToastLogInterceptor implements IToastInterceptor {

    @Override
    public boolean intercept(ToastParams params) {

        if (AppUtils.isAppDebug()) {
            // 根据吐司显示的内容打印日志
            CharSequence text = params.text;
            // 获取调用 ToastUtils 的代码行
            StackTraceElement[] elements = new Throwable().getStackTrace();
            // Starts at index 2, skipping this method's frame and its direct caller. Frames with
            // unknown line numbers (0 or less) are skipped.
            for (int i = 2; elements.length > 2 && i < elements.length; i++) {
                int lineNumber = elements[i].getLineNumber();
                String className = elements[i].getClassName();
                if (lineNumber > 0 && !className.startsWith(ToastUtils.class.getName()) &&
                        !className.startsWith(ToastAction.class.getName())) {

                    Timber.tag("ToastUtils");
                    Timber.i("(" + elements[i].getFileName() + ":" + lineNumber + ") " + text);

                    // Stops at the first matching frame, so only one line is logged per toast.
                    return false;
                }
            }
        }
        return false;
    }
}
