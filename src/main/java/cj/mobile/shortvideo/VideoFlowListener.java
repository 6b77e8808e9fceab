package cj.mobile.shortvideo;

import android.view.View;

import cj.mobile.listener.CJShortVideoListener;
import cj.mobile.listener.CJVideoFlowListener;

/**
 * Inserts one loaded ad and reports its playback with isAd true.
 */
public class VideoFlowListener implements CJVideoFlowListener {
    public final ShortVideoFragment fragment;
    public final int index;

    /**
     * The index is fixed when the ad is requested.
     */
    public VideoFlowListener(ShortVideoFragment fragment, int position) {
        this.fragment = fragment;
        this.index = position;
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
        // Cleared first so the next ad request is allowed.
        ShortVideoFragment.setAdLoading(fragment, false);
        VideoItem video = new VideoItem(view);
        fragment.videos.add(index, video);
        fragment.adapter.notifyItemInserted(index);
        // VideoScrollHandler requests the next ad only after the user reaches this index. The
        // insert also shifts later items by one.
        fragment.adIndex = index;
    }

    @Override
    public void onVideoStart(View view) {
        VideoPlaybackCallback callback = fragment.playbackCallback;
        int position = index;
        // The cast holds because playbackCallback is initialised to a ShortVideoPlaybackCallback.
        CJShortVideoListener listener = ((ShortVideoPlaybackCallback) callback).fragment.listener;
        if (listener != null) {
            listener.startVideo(position, true);
        }
    }

    @Override
    public void onVideoResume(View view) {
        VideoPlaybackCallback callback = fragment.playbackCallback;
        int position = index;
        CJShortVideoListener listener = ((ShortVideoPlaybackCallback) callback).fragment.listener;
        if (listener != null) {
            listener.resumeVideo(position, true);
        }
    }

    @Override
    public void onVideoPaused(View view) {
        VideoPlaybackCallback callback = fragment.playbackCallback;
        int position = index;
        CJShortVideoListener listener = ((ShortVideoPlaybackCallback) callback).fragment.listener;
        if (listener != null) {
            listener.pauseVideo(position, true);
        }
    }

    /**
     * Passes isAd true, so the feed does not auto-advance past an ad.
     */
    @Override
    public void onVideoCompleted(View view) {
        VideoPlaybackCallback callback = fragment.playbackCallback;
        int position = index;
        ((ShortVideoPlaybackCallback) callback).playbackEnded(position, true);
    }

    /**
     * Clears the flag so a later scroll can retry.
     */
    @Override
    public void onError(String msg, String adId) {
        ShortVideoFragment.setAdLoading(fragment, false);
    }
}
