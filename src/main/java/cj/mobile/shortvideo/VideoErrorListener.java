/*
 * Handles a content video that fails to play. It logs the link, posts the video's id as a JSON
 * body with the key vid through AdReporter's client, and drops the item from the adapter's list
 * with a removal notice.
 */
package cj.mobile.shortvideo;

import android.media.MediaPlayer;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

import cj.mobile.common.AdReporter;
import cj.mobile.util.DeleteVideoCallback;
import cj.mobile.common.Logger;

public class VideoErrorListener implements MediaPlayer.OnErrorListener {
    public final VideoAdapter adapter;
    public final int position;

    public VideoErrorListener(VideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.debug("videoPath", "加载失败:" + adapter.videos.get(position).url); // 输出加载失败时的视频地址

        // 当前正在播放的视频加载失败了
        String vid = adapter.videos.get(position).id;
        OkHttpClient client = AdReporter.getClient();

        Map<String, String> map = new HashMap<>();
        map.put("vid", vid);
        JSONObject jsonObject = new JSONObject(map);

        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        Request request = new Request.Builder()
                .url(AdReporter.resolve("https://user.adsdk.example/data/del"))
                .post(requestBody)
                .build();
        // Sent asynchronously, and the item is removed locally without waiting for the reply.
        client.newCall(request).enqueue(new DeleteVideoCallback());
        adapter.videos.remove(position);
        adapter.notifyItemRemoved(position);
        // Returning false lets MediaPlayer go on to call its completion listener, if one is set,
        // which then reports this position as ended.
        return false;
    }
}
