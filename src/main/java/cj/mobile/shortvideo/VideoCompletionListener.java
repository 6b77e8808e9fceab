/*
 * Reports a finished content video to the adapter's playback callback with isAd false, using the
 * position fixed when this listener was made.
 */
package cj.mobile.shortvideo;

import android.media.MediaPlayer;

public class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final VideoAdapter adapter;
    public final int position;

    public VideoCompletionListener(VideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        adapter.playbackCallback.playbackEnded(position, false);
    }
}
