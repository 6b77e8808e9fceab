/*
 * Callbacks for a rewarded video ad; onReward delivers a token string alongside the usual load,
 * show and playback events.
 */
package cj.mobile.listener;

public interface CJRewardListener {
    void onLoad();
    void onShow();
    void onClick();
    void onVideoStart();
    void onVideoEnd();
    void onReward(String token);
    void onClose();
    void onError(String code, String message);
}
