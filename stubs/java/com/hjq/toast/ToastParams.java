// Stand-in for Toaster's (com.hjq.toast) ToastParams: what one toast shows.
package com.hjq.toast;

public class ToastParams {
    public CharSequence text;
    /** Toast.LENGTH_SHORT or Toast.LENGTH_LONG. */
    public int duration;
}
