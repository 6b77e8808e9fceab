/*
 * Lets any implementing class show a toast through ToastUtils with one default method.
 */
package com.zenrezo.dramaad.action;

import com.hjq.toast.ToastUtils;

/**
 * desc   : 吐司意图
 */
public interface ToastAction {

    default void toast(CharSequence text) {
        ToastUtils.show(text);
    }
}
