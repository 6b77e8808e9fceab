/*
 * Caches videos as files in the cj-video folder under the app cache dir. preload downloads a url
 * in the background into a .part file and renames it onto the name cacheFile derives. Once that
 * file exists, getPlayUrl returns its path; until then it returns the url itself. A shared set
 * stops the same url from being fetched twice at once.
 */
package cj.mobile.videocache;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A file cache of videos: preload fetches a video once, and a cached video plays from its file.
 */
public class VideoProxy {
    public final Context context;
    public final File dir;
    public final OkHttpClient client = new OkHttpClient();
    private final Set<String> loading = new HashSet<>();

    public VideoProxy(Context context) {
        this.context = context;
        dir = new File(context.getCacheDir(), "cj-video");
        dir.mkdirs();
    }

    public File cacheFile(String url) {
        // The name is the url's hashCode in hex plus its length: "abc" has hashCode 96354, so its
        // file is 17862-3.
        return new File(dir, Integer.toHexString(url.hashCode()) + "-" + url.length());
    }

    /** The cached file's path when the video is cached, else the url. */
    public String getPlayUrl(String url) {
        File file = cacheFile(url);
        return file.exists() ? file.getAbsolutePath() : url;
    }

    public void preload(final String url) {
        final File file = cacheFile(url);
        HttpUrl httpUrl = HttpUrl.parse(url);
        synchronized (loading) {
            // Returns early for urls OkHttp cannot parse, for files already cached and for a url
            // already in flight, since add returns false for a duplicate.
            if (httpUrl == null || file.exists() || !loading.add(url)) {
                return;
            }
        }
        client.newCall(new Request.Builder().url(httpUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                done(url);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File part = new File(dir, file.getName() + ".part");
                try (Response r = response; InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    // Nothing is written for a non-2xx response, and the loop ends at the end of
                    // the stream.
                    for (int n; r.isSuccessful() && (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                } catch (IOException ignored) {
                }
                // The rename happens only for a successful response; a failed response or a failed
                // rename deletes the .part file.
                if (!response.isSuccessful() || !part.renameTo(file)) {
                    part.delete();
                }
                // Both callbacks clear the in-flight mark, so a later preload can retry the url.
                done(url);
            }
        });
    }

    private void done(String url) {
        synchronized (loading) {
            loading.remove(url);
        }
    }
}
