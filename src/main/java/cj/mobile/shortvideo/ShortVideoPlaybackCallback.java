/*
 * Reacts to the end of a video or an ad. A finished content video scrolls the feed to the next
 * item and may fetch the next page, while a finished ad leaves the feed in place. In both cases
 * the next ad may be requested and the outer listener is told.
 */
package cj.mobile.shortvideo;

import cj.mobile.listener.CJShortVideoListener;

public class ShortVideoPlaybackCallback implements VideoPlaybackCallback {
    final ShortVideoFragment fragment;

    ShortVideoPlaybackCallback(ShortVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void playbackEnded(int position, boolean isAd) {
        if (!isAd) {
            // 普通视频播放完后滑到下一个
            int next = position + 1;
            // Nothing scrolls when the last item ends.
            if (fragment.videos.size() > next) {
                fragment.recyclerView.scrollToPosition(next);
                fragment.currentIndex = next;
                // With ten items and video 6 ending, next is 7, and 7 > 10 - 5, so page is bumped
                // and the next page is loaded.
                if (fragment.currentIndex > fragment.videos.size() - 5) {
                    fragment.page++;
                    fragment.loadVideos();
                }
            }
        }
        // Same rule as in VideoScrollHandler: the next ad is requested only once the last one has
        // been reached.
        if (fragment.adIndex <= fragment.currentIndex) {
            ShortVideoFragment.loadAdAt(fragment, fragment.currentIndex + 3);
        }
        CJShortVideoListener listener = fragment.listener;
        if (listener != null) {
            listener.endVideo(position, isAd);
        }
    }
}
