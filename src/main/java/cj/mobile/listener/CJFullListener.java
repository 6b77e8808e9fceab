/*
 * Callbacks for a full-screen video ad, including video start and end, plus failure.
 */
package cj.mobile.listener;

public interface CJFullListener {
    void onLoad();
    void onShow();
    void onClick();
    void onVideoStart();
    void onVideoEnd();
    void onClose();
    void onError(String code, String message);
}
