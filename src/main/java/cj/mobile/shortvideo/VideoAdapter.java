/*
 * A RecyclerView adapter that turns each VideoItem into one full page: either a VideoView whose
 * path comes from the VideoProxy, or a container holding the item's ad view. Bound video pages get
 * prepared, completion and error listeners that keep this adapter and the page position. A data
 * observer rebinds shifted rows so those positions stay right.
 */
package cj.mobile.shortvideo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cj.mobile.R;
import cj.mobile.videocache.VideoProxy;

import java.util.List;

/**
 * One page per item: a video (played by VideoScrollHandler, not here) or an ad view.
 */
public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<VideoItem> videos;
    public final VideoProxy proxy;
    public final VideoPlaybackCallback playbackCallback;

    public VideoAdapter(List<VideoItem> videos, VideoProxy proxy, VideoPlaybackCallback playbackCallback) {
        this.videos = videos;
        this.proxy = proxy;
        this.playbackCallback = playbackCallback;
        // Rows after an insert or a removal are bound again, so the positions their listeners
        // hold stay right.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // Example: 3 items inserted at 2, into a list now 13 long, cause rows 5 to 12 to
                // be rebound with notifyItemRangeChanged(5, 8).
                rebindFrom(positionStart + itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                // After a removal, the rows from positionStart on have moved up by itemCount, so
                // all of them are rebound.
                rebindFrom(positionStart);
            }
        });
    }

    public void rebindFrom(int position) {
        // Skips the notify when no rows follow, as after an append at the end or after removing
        // the last rows.
        if (position < getItemCount()) {
            notifyItemRangeChanged(position, getItemCount() - position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return videos.get(position).view == null ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cj_item_video, parent, false);
        } else {
            view = new FrameLayout(parent.getContext());
            // Both dimensions match the parent, so an ad fills a page the way a video does.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VideoItem item = videos.get(position);
        if (item.view != null) {
            FrameLayout container = (FrameLayout) holder.itemView;
            container.removeAllViews();
            // The ad view is detached from any earlier container first, since a View may have only
            // one parent.
            if (item.view.getParent() != null) {
                ((ViewGroup) item.view.getParent()).removeView(item.view);
            }
            container.addView(item.view);
            return;
        }
        VideoView videoView = holder.itemView.findViewById(R.id.vv_video);
        videoView.setOnPreparedListener(new VideoPreparedListener(this, position));
        videoView.setOnCompletionListener(new VideoCompletionListener(this, position));
        videoView.setOnErrorListener(new VideoErrorListener(this, position));
        // The path is set last, after the listeners, and plays the cached file when VideoProxy
        // already has one.
        videoView.setVideoPath(proxy.getPlayUrl(item.url));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}
