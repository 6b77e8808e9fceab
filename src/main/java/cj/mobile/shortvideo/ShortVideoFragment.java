/*
 * Runs a vertically paged short-video feed in a RecyclerView, fetching pages of video links and
 * mixing in video-flow ads. VideoScrollHandler and ShortVideoPlaybackCallback advance
 * currentIndex, bump page and call loadVideos near the end, and they call loadAdAt to place the
 * next ad three items ahead. VideoFlowListener inserts each ad and records it as adIndex. The
 * requesting and adLoading flags keep at most one page request and one ad request running at a
 * time. Videos and ads share the videos list, so every position counts both.
 */
package cj.mobile.shortvideo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cj.mobile.CJVideoFlow;
import cj.mobile.R;
import cj.mobile.content.shortvideo.VerticalLayoutManager;
import cj.mobile.listener.CJShortVideoListener;
import cj.mobile.common.AdReporter;
import cj.mobile.util.HttpCallback;
import cj.mobile.videocache.VideoProxy;
import cj.mobile.videocache.VideoProxyFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShortVideoFragment extends Fragment {

    public RecyclerView recyclerView;
    public List<VideoItem> videos = new ArrayList<>();
    public String errorMessage;
    public VideoAdapter adapter;
    /**
     * Position of the last inserted ad, and a new ad is asked for only once currentIndex reaches
     * it. Because it starts at 0, the first settled page already requests an ad at 3.
     */
    public int adIndex;
    public String adUnitId;
    /**
     * Next page to fetch. Callers increment it before calling loadVideos, which takes the
     * increment back when it skips or fails.
     */
    public int page = 1;
    public CJShortVideoListener listener;
    public int currentIndex;
    public VideoProxy proxy;
    public boolean requesting;
    /**
     * Start of the latest appended batch, so message 1 announces only the new rows.
     */
    public int newStartIndex;
    /**
     * True from an ad request until its load or error callback.
     */
    public boolean adLoading;
    public VideoPlaybackCallback playbackCallback = new ShortVideoPlaybackCallback(this);

    /**
     * Main-looper handler: message 1 announces the appended videos as inserted, and message 2
     * shows errorMessage as a toast.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    adapter.notifyItemRangeInserted(newStartIndex, videos.size() - newStartIndex);
                    break;
                case 2:
                    Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Requests an ad sized to the list, to be inserted at position. A position equal to the list
     * size puts the ad at the end; a larger one is skipped, as is any call while an ad request is
     * pending. With currentIndex 4 and six items, the target 7 exceeds 6, so nothing is requested.
     */
    public static void loadAdAt(ShortVideoFragment fragment, int position) {
        if (position <= fragment.videos.size() && !fragment.adLoading) {
            fragment.adLoading = true;
            // 在指定位置插入广告
            new CJVideoFlow().loadAd(fragment.getActivity(), fragment.adUnitId, fragment.recyclerView.getWidth(), fragment.recyclerView.getHeight(), new VideoFlowListener(fragment, position));
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cj_fragment_short_video, null);

        recyclerView = view.findViewById(R.id.recyclerView);
        VerticalLayoutManager layoutManager = new VerticalLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Handed to the adapter and also used here and in VideoScrollHandler to preload links.
        proxy = VideoProxyFactory.getProxy(getContext().getApplicationContext());
        adapter = new VideoAdapter(videos, proxy, playbackCallback);
        recyclerView.setAdapter(adapter);
        // Each settled page goes to VideoScrollHandler, which updates currentIndex, plays the
        // video and triggers paging and ads.
        layoutManager.setScrollListener(new VideoScrollHandler(this));
        // The first request fetches page 1.
        loadVideos();
        return view;
    }

    /**
     * Skips the call while a request is running, taking back the caller's increment so no page is
     * passed over. Both callbacks clear the flag before anything else; a failed page is asked again
     * next time.
     */
    public final void loadVideos() {
        if (requesting) {
            page--;
            return;
        }
        requesting = true;
        AdReporter.request("https://user.adsdk.example/data/video?page=" + page, new HttpCallback() {
            @Override
            public void onFailure(IOException e) {
                requesting = false;
                page--;
                // The exception text is shown through message 2.
                errorMessage = "网络加载失败：" + e.getMessage();
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onSuccess(String result) {
                // Handled on the main thread, where ads are also inserted into the list.
                handler.post(() -> handleVideos(result));
            }

            public void handleVideos(String result) {
                requesting = false;
                try {
                    JSONObject response = new JSONObject(result);
                    // Only code 200 appends. Any other code shows the response's message and
                    // leaves page advanced, so the next call moves on to the following page.
                    if (response.optInt("code") == 200) {
                        // Marks where this batch begins, before anything is added.
                        newStartIndex = videos.size();
                        JSONArray videoArray = response.optJSONArray("data");
                        // A missing data array adds nothing and still sends an insert notice
                        // covering zero rows.
                        for (int i = 0; videoArray != null && i < videoArray.length(); i++) {
                            String url = videoArray.optJSONObject(i).optString("link");
                            String vid = videoArray.optJSONObject(i).optString("id");
                            VideoItem video = new VideoItem(url, vid);
                            // Only the first three links of each batch are preloaded: in a batch
                            // of ten, only its items 0 to 2 are cached ahead.
                            if (i < 3) {
                                proxy.preload(url);
                            }
                            videos.add(video);
                        }
                        // Announced at once, so no insert comes between the append and its notice.
                        handler.handleMessage(handler.obtainMessage(1));
                    } else {
                        errorMessage = response.optString("message");
                        handler.sendEmptyMessage(2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public ShortVideoFragment setActivity(Activity activity) {
        return this;
    }

    /**
     * Receives start, pause, resume and end events for both videos and ads, and every caller
     * checks it for null.
     */
    public ShortVideoFragment setListener(CJShortVideoListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Must be set before the first ad request, because loadAdAt passes it straight on.
     */
    public ShortVideoFragment setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }
}
