/*
 * Callbacks for a video feed ad: load, show, click and close plus four playback states, each given
 * the ad View, and failure.
 */
package cj.mobile.listener;

import android.view.View;

public interface CJVideoFlowListener {
    void onLoad(View view);
    void onShow(View view);
    void onClick(View view);
    void onClose(View view);
    void onVideoStart(View view);
    void onVideoResume(View view);
    void onVideoPaused(View view);
    void onVideoCompleted(View view);
    void onError(String code, String message);
}
