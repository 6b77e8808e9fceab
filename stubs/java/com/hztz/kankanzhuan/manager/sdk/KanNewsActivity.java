// Stand-in for the KanNews (tz) content SDK: the plain news page; reports onShow once shown and onClose when closed.
package com.hztz.kankanzhuan.manager.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public class KanNewsActivity extends Activity {
    public static final String EXTRA_ID = "news_id";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_TITLE = "title";
    private KanNewsListener listener;
    private String newsId;
    private boolean shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener = KanNewsSDK.listener;
        newsId = getIntent().getStringExtra(EXTRA_ID);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView top = new TextView(this);
        top.setText(title == null ? "" : title);
        TextView body = new TextView(this);
        body.setText("news " + newsId);
        page.addView(top);
        page.addView(body);
        setContentView(page);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!shown && listener != null) {
            shown = true;
            listener.onShow(newsId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            listener.onClose(newsId);
        }
    }
}
