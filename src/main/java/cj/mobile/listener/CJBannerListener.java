/*
 * Callbacks for a banner ad's load, display, click, close and failure.
 */
package cj.mobile.listener;

public interface CJBannerListener {
    void onLoad();
    void onShow();
    void onClick();
    void onClose();
    void onError(String code, String message);
}
