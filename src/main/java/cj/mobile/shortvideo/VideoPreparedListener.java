/*
 * Once a content video is prepared, attaches an info listener that logs the link on every info
 * event and reports the start of rendering to the fragment's listener.
 */
package cj.mobile.shortvideo;

import android.media.MediaPlayer;

import cj.mobile.listener.CJShortVideoListener;
import cj.mobile.common.Logger;

public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final VideoAdapter adapter;
    public final int position;

    public VideoPreparedListener(VideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * The first rendered frame reports startVideo with isAd false; buffering events do not.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        // 监听视频开始播放
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer player, int what, int extra) {
                Logger.debug("videoPath", "当前地址:" + adapter.videos.get(position).url); // 输出当前视频地址
                // 视频进入播放态
                CJShortVideoListener listener = ((ShortVideoPlaybackCallback) adapter.playbackCallback).fragment.listener;
                if (listener != null && what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    listener.startVideo(position, false);
                }
                return false;
            }
        });
    }
}
