/*
 * Builds its layout in code: the video fills a black frame, the title sits bottom-left and the
 * close text top-right. The listener is taken from SupplyLoadListener.current when the activity is
 * created, and every listener call is skipped when it is null. close() is the one exit. It is
 * guarded so the listener's onClose runs at most once, whether the video ends, the close text is
 * tapped or back is pressed.
 */
package cj.mobile.ad.supply.reward;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import cj.mobile.ad.SupplyLoadListener;
import cj.mobile.common.AdReporter;

import org.json.JSONObject;

/**
 * Plays the house ad's video full screen. Watching to the end gives the reward and closes;
 * "关闭" closes early without the reward; the title opens the ad's page.
 */
public class SupplyVideoActivity extends Activity {
    public SupplyLoadListener listener;
    public VideoView videoView;
    /**
     * Set by the first close(); later calls return without effect.
     */
    public boolean closed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener = SupplyLoadListener.current;
        JSONObject bean;
        // A missing or malformed "bean" extra leaves an empty object, so every optString below
        // yields "" (no title, no link).
        try {
            bean = new JSONObject(getIntent().getStringExtra("bean"));
        } catch (Exception e) {
            bean = new JSONObject();
        }
        String cjPosId = getIntent().getStringExtra("");
        String requestId = getIntent().getStringExtra("requestId");
        final String url = bean.optString("url");
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        TextView title = new TextView(this);
        title.setText(bean.optString("title"));
        title.setTextColor(Color.WHITE);
        title.setPadding(24, 24, 24, 24);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
                // With an empty url, the title counts the click without opening a page.
                if (!url.equals("")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });
        root.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        TextView close = new TextView(this);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setPadding(24, 24, 24, 24);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Reward comes first, so the server callback and token go out before onVideoEnd
                // and the close.
                if (listener != null) {
                    listener.onReward(SupplyVideoActivity.this);
                    listener.onVideoEnd();
                }
                close();
            }
        });
        videoView.setVideoURI(Uri.parse(bean.optString("video")));
        videoView.start();
        // The house ad's own id from the bean is reported as the position id, with price 0; userId
        // is null when no listener was found.
        AdReporter.reportShow(this, cjPosId, "sup", bean.optString("id"), 0, listener == null ? null : listener.holder.userId, requestId);
        if (listener != null) {
            listener.onShow(this);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, because close() both notifies the listener and finishes.
        close();
    }

    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        if (listener != null) {
            listener.onClose();
        }
        finish();
    }
}
