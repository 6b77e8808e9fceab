package cj.mobile.shortvideo;

/**
 * Told when a video or an ad in the feed ends; implemented by ShortVideoPlaybackCallback.
 */
public interface VideoPlaybackCallback {
    void playbackEnded(int position, boolean isAd);
}
