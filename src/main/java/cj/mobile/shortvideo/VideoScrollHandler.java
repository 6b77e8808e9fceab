/*
 * Responds to each settled page. It takes the first attached child's adapter position as
 * currentIndex and requests the next ad three items ahead once the last ad has been reached. It
 * fetches the next page near the end of the list, starts the video on the page when it is content,
 * and preloads the next two links when they are content.
 */
package cj.mobile.shortvideo;

import android.view.View;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import cj.mobile.R;

public class VideoScrollHandler implements PageScrollListener {
    public final ShortVideoFragment fragment;

    public VideoScrollHandler(ShortVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleScroll(boolean isTopVisible, View topView) {
        // 没有可见项时不处理
        if (fragment.recyclerView.getChildAt(0) == null) {
            return;
        }
        // The position comes from the first attached child, not from topView.
        fragment.currentIndex = ((RecyclerView.LayoutParams) fragment.recyclerView.getChildAt(0)
                .getLayoutParams()).getViewAdapterPosition();
        if (fragment.adIndex <= fragment.currentIndex) {
            ShortVideoFragment.loadAdAt(fragment, fragment.currentIndex + 3);
        }
        // With twenty items, reaching index 15 bumps page and loads more; ads in the list count
        // toward the twenty.
        if (fragment.currentIndex >= fragment.videos.size() - 5) {
            // 接近列表末尾，加载更多
            fragment.page++;
            fragment.loadVideos();
        } else {
            if (fragment.adIndex <= fragment.currentIndex) {
                ShortVideoFragment.loadAdAt(fragment, fragment.currentIndex + 3);
            }
        }
        // 当前项不是广告时自动播放视频
        if (fragment.videos.get(fragment.currentIndex).view == null) {
            ((VideoView) topView.findViewById(R.id.vv_video)).start();
        }
        // 加载预缓存
        if (fragment.videos.size() > fragment.currentIndex + 2
                && fragment.videos.get(fragment.currentIndex + 1).view == null) {
            fragment.proxy.preload(fragment.videos.get(fragment.currentIndex + 1).url);
        }
        // Each preload needs one more item beyond the one it caches: with ten items at index 7,
        // index 8 passes 10 > 9 and is cached, while index 9 fails 10 > 10.
        if (fragment.videos.size() > fragment.currentIndex + 3
                && fragment.videos.get(fragment.currentIndex + 2).view == null) {
            fragment.proxy.preload(fragment.videos.get(fragment.currentIndex + 2).url);
        }
    }
}
