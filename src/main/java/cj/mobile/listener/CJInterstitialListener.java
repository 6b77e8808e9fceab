/*
 * Callbacks for an interstitial ad's load, display, click, close and failure.
 */
package cj.mobile.listener;

public interface CJInterstitialListener {
    void onLoad();
    void onShow();
    void onClick();
    void onClose();
    void onError(String code, String message);
}
