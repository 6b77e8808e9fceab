/*
 * Callbacks for a splash ad's load, display, click, close and failure.
 */
package cj.mobile.listener;

public interface CJSplashListener {
    void onLoad();
    void onShow();
    void onClick();
    void onClose();
    void onError(String code, String message);
}
