/*
 * A RecyclerView adapter for a news feed that mixes article rows with ready-made ad views. Each
 * NewsItem picks its row type by whether adView is set. Article rows are inflated and filled with
 * text and up to three Glide images; ad rows are plain FrameLayouts that receive the item's view.
 * Clicks on article rows and the screen width for ads go to the NewsClickListener.
 */
package cj.mobile.news;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cj.mobile.R;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * News rows and ad rows over the caller's list; changes show after a notify.
 */
public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the caller's list itself, not a copy; add or remove through it and then notify the
     * adapter.
     */
    public final List<NewsItem> items;
    public final NewsClickListener listener;

    public NewsAdapter(Activity activity, List<NewsItem> items, NewsClickListener listener) {
        this.items = items;
        this.listener = listener;
        // Ads are as wide as the screen.
        listener.setAdWidth(activity.getResources().getDisplayMetrics().widthPixels);
    }

    @Override
    public int getItemViewType(int position) {
        // 0 is an article row and 1 an ad row; onCreateViewHolder builds the matching view for
        // each.
        return items.get(position).adView == null ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cj_item_news, parent, false);
        } else {
            view = new FrameLayout(parent.getContext());
            // Full width, with the height taken from the ad view it will hold.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final NewsItem item = items.get(position);
        if (item.adView != null) {
            FrameLayout container = (FrameLayout) holder.itemView;
            container.removeAllViews();
            // A View can have only one parent, and a recycled ad view may still sit in an old
            // container, so it is detached first or addView would throw.
            if (item.adView.getParent() != null) {
                ((ViewGroup) item.adView.getParent()).removeView(item.adView);
            }
            container.addView(item.adView);
            return;
        }
        ((TextView) holder.itemView.findViewById(R.id.tv_news_title)).setText(item.title);
        ((TextView) holder.itemView.findViewById(R.id.tv_news_author)).setText(item.authorName);
        ((TextView) holder.itemView.findViewById(R.id.tv_news_date)).setText(item.date);
        // Up to three images; the views an item has no url for are gone.
        int[] imageIds = {R.id.iv_news_image1, R.id.iv_news_image2, R.id.iv_news_image3};
        for (int i = 0; i < imageIds.length; i++) {
            ImageView image = holder.itemView.findViewById(imageIds[i]);
            if (i < item.images.size()) {
                image.setVisibility(View.VISIBLE);
                Glide.with(image).load(item.images.get(i)).into(image);
            } else {
                image.setVisibility(View.GONE);
                // Clearing also cancels a pending load, so a recycled row does not show an earlier
                // item's image; for example, with two urls, images 1 and 2 show and image 3 is
                // gone.
                Glide.with(image).clear(image);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
