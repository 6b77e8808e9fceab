package cj.mobile.shortvideo;

/**
 * Empty marker; callers cast to ShortVideoPlaybackCallback.
 */
public interface VideoPlaybackCallback {

}
