/*
 * Callbacks for a native express ad; every event except failure carries the ad's View.
 */
package cj.mobile.listener;

import android.view.View;

public interface CJNativeExpressListener {
    void loadSuccess(View view);
    void onShow(View view);
    void onClick(View view);
    void onClose(View view);
    void onError(String code, String message);
}
