/*
 * Receives the events of one video-flow ad requested by ShortVideoFragment.loadAdAt. On load it
 * clears adLoading, inserts the ad view into the videos list at the fixed position and records
 * that position as adIndex. On error it only clears adLoading, so a later scroll or ending can ask
 * again. Play events reach the outer listener with isAd true, and completion goes to the playback
 * callback, which does not advance the feed for ads.
 */
package cj.mobile.shortvideo;

import android.view.View;

import cj.mobile.listener.CJShortVideoListener;
import cj.mobile.listener.CJVideoFlowListener;

public class VideoFlowListener implements CJVideoFlowListener {
    public final ShortVideoFragment fragment;
    public final int position;

    /**
     * The position is fixed when the ad is requested.
     */
    public VideoFlowListener(ShortVideoFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onShow(View view) {
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onClose(View view) {
    }

    @Override
    public void onLoad(View view) {
        fragment.adLoading = false;
        fragment.videos.add(position, new VideoItem(view));
        fragment.adapter.notifyItemInserted(position);
        // VideoScrollHandler requests the next ad only after the user reaches this position. The
        // insert also shifts later items by one.
        fragment.adIndex = position;
    }

    @Override
    public void onVideoStart(View view) {
        CJShortVideoListener listener = fragment.listener;
        if (listener != null) {
            listener.startVideo(position, true);
        }
    }

    @Override
    public void onVideoResume(View view) {
        CJShortVideoListener listener = fragment.listener;
        if (listener != null) {
            listener.resumeVideo(position, true);
        }
    }

    @Override
    public void onVideoPaused(View view) {
        CJShortVideoListener listener = fragment.listener;
        if (listener != null) {
            listener.pauseVideo(position, true);
        }
    }

    @Override
    public void onVideoCompleted(View view) {
        fragment.playbackCallback.playbackEnded(position, true);
    }

    @Override
    public void onError(String msg, String adId) {
        fragment.adLoading = false;
    }
}
