// Stand-in for Toaster's (com.hjq.toast) IToastInterceptor: true = the toast is not shown.
package com.hjq.toast.config;

import com.hjq.toast.ToastParams;

public interface IToastInterceptor {
    boolean intercept(ToastParams params);
}
