/*
 * Shows a paged news feed in a RecyclerView and threads native ads into it. loadNews fetches a
 * page and posts addNews to the main-looper handler. addNews appends the items and sends message
 * 3, which redraws the new range and then sends message 4 to start loadAd; NewsAdListener then
 * inserts ads and chains further loads. setup must run before the view is created, because
 * initViews reads activity and type and loads the stored batch at once. Scrolling to the last item
 * fetches the next batch, and the refresh button clears the list and starts again from page 0.
 */
package cj.mobile.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cj.mobile.CJNativeExpress;
import cj.mobile.R;
import cj.mobile.cache.CacheHelper;
import cj.mobile.dialog.LoadingDialog;
import cj.mobile.common.AdReporter;
import cj.mobile.util.HttpCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends Fragment {
    public String type;
    public String adId;
    public Activity activity;
    public int adWidth;
    public NewsClickListener listener;
    public RecyclerView recyclerView;
    public ImageView refreshButton;
    public LoadingDialog loadingDialog;
    public NewsAdapter adapter;
    /**
     * Page number sent with the next request; it is read from CacheHelper on start and replaced by
     * each response's newBatch.
     */
    public int batch = 0;
    /**
     * Index where the latest appended block begins. NewsAdListener moves it forward as it places
     * ads, and the next ad goes adInterval items past it.
     */
    public int newsStartIndex;
    public List<NewsItem> items = new ArrayList<>();
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    loadingDialog.dismiss();
                    break;
                case 2:
                    adapter.notifyDataSetChanged();
                    break;
                case 3:
                    // Only the freshly appended block is redrawn: with 10 old items and 10 new
                    // ones, the range is 10 to 19.
                    adapter.notifyItemRangeChanged(newsStartIndex, items.size() - newsStartIndex);
                    // 数据刷新后再去加载广告
                    handler.sendEmptyMessage(4);
                    break;
                case 4:
                    loadAd(NewsFragment.this);
                    break;
            }
        }
    };
    //广告加载的间隔（位置）
    public int adInterval = 3;
    //新闻广告
    public CJNativeExpress nativeExpress = new CJNativeExpress();

    /**
     * Wires up the list, scroll paging and the refresh button, then fetches the stored batch;
     * activity, type and listener must already be set through setup.
     */
    public void initViews(View view) {
        recyclerView = view.findViewById(R.id.rv_news);
        refreshButton = view.findViewById(R.id.iv_refresh);
        batch = CacheHelper.getBatch(activity, type);
        loadingDialog = new LoadingDialog(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Item clicks go to the outer listener, and the adapter's own onScroll is ignored here.
        adapter = new NewsAdapter(activity, items, new NewsClickListener() {
            @Override
            public void onScroll() {

            }

            @Override
            public void onItemClick(NewsItem item) {
                listener.onItemClick(item);
            }

            @Override
            public void setAdWidth(int width) {
                // Only the first width the adapter reports is kept. Zero means not yet
                // reported, and loadAd does nothing while it is zero.
                if (adWidth == 0) {
                    adWidth = width;
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // 判断是否滚动到底部
                int childCount = recyclerView.getChildCount();
                // Loads more only once scrolling has stopped with the final item visible. The
                // childCount check keeps an empty list from matching, where the last visible
                // position is -1 and so equals 0 - 1.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem == totalItemCount - 1) && childCount > 0) {
                    // 加载更多数据
                    loadNews(batch);
                }
                // The outer listener hears every scroll state change, not only the one that loads
                // more.
                listener.onScroll();
            }
        });
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing before requesting page 0 makes the new first page replace the feed
                // instead of adding to it; message 2 redraws the emptied list.
                items.clear();
                handler.sendEmptyMessage(2);
                loadNews(0);
            }
        });
        // The first load uses the batch saved for this type, not page 0.
        loadNews(batch);
    }

    /**
     * Static so NewsAdListener can chain the next load. It does nothing until an ad width has
     * been reported.
     */
    public static void loadAd(NewsFragment fragment) {
        if (fragment.adWidth != 0) {
            fragment.nativeExpress.loadAd(fragment.activity, fragment.adWidth, 0, fragment.adId, new NewsAdListener(fragment));
        }
    }

    /**
     * Returns false for null and for the empty string, which optString gives for a missing key.
     */
    public final boolean isNotEmpty(String str) {
        if (str == null || str.equals("")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Turns a JSON array of news objects into NewsItems, appends them and sends message 3. A null
     * or empty array returns early, so no redraw or ad load follows.
     */
    public final void addNews(JSONArray newsArray) {
        if (newsArray == null || newsArray.length() == 0) {
            return;
        }
        // Recorded before appending, so message 3 and the first ad target only the new block: with
        // 20 items already shown, the redraw starts at 20 and the first ad aims at 23.
        newsStartIndex = items.size();
        List<NewsItem> newItems = new ArrayList<>();
        for (int i = 0; i < newsArray.length(); i++) {
            JSONObject itemObject = newsArray.optJSONObject(i);
            NewsItem item = new NewsItem();
            item.authorName = itemObject.optString("author_name");
            item.date = itemObject.optString("date");
            item.uniqueKey = itemObject.optString("uniquekey");
            // Keeps up to three thumbnails in order and skips any that are absent or empty.
            List<String> images = new ArrayList<>();
            String pic1 = itemObject.optString("thumbnail_pic_s");
            String pic2 = itemObject.optString("thumbnail_pic_s02");
            String pic3 = itemObject.optString("thumbnail_pic_s03");
            if (isNotEmpty(pic1)) {
                images.add(pic1);
            }
            if (isNotEmpty(pic2)) {
                images.add(pic2);
            }
            if (isNotEmpty(pic3)) {
                images.add(pic3);
            }
            item.images = images;
            item.title = itemObject.optString("title");
            item.url = itemObject.optString("url");
            item.htmlData = itemObject.optString("html_data");
            newItems.add(item);
        }
        // Added in one step so all new items are in place before the single range notice.
        items.addAll(newItems);
        handler.sendEmptyMessage(3);
    }

    /**
     * Shows the loading dialog and requests the given page for this type, and either outcome sends
     * message 1 to close the dialog. On success the items go to addNews on the main thread, and
     * the returned newBatch becomes the next page, saved per type.
     */
    public void loadNews(int page) {
        loadingDialog.show();
        AdReporter.request("https://user.adsdk.example/data/news?page=" + page + "&type=" + type, new HttpCallback() {
            @Override
            public void onFailure(IOException e) {
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onSuccess(String result) {
                handler.sendEmptyMessage(1);
                try {
                    JSONObject response = new JSONObject(result);
                    JSONArray newsArray = response.optJSONArray("data");
                    // Appended on the main thread, where the list reads the items.
                    handler.post(() -> addNews(newsArray));
                    // A missing newBatch reads as 0, the same page the refresh button asks for.
                    batch = response.optInt("newBatch");
                    CacheHelper.saveBatch(activity, type, batch);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns this for chaining, and must be called before the fragment's view is created.
     */
    public NewsFragment setup(Activity activity, String type, String adId, NewsClickListener listener) {
        this.activity = activity;
        this.type = type;
        this.adId = adId;
        this.listener = listener;
        return this;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cj_fragment_news, null);
        // initViews starts the first news request before the view is returned.
        initViews(view);
        return view;
    }
}
