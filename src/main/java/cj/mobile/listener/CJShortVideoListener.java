/*
 * Playback events of the short-video list, each with the page position and whether that page is an
 * ad.
 */
package cj.mobile.listener;

public interface CJShortVideoListener {
    void startVideo(int position, boolean isAd);
    void pauseVideo(int position, boolean isAd);
    void resumeVideo(int position, boolean isAd);
    void endVideo(int position, boolean isAd);
}
