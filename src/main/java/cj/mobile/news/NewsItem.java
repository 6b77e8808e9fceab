package cj.mobile.news;

import android.view.View;

import java.util.List;

/**
 * One row of the news list: a news entry, or an ad when adView is set.
 */
public class NewsItem {
    public String authorName;
    public String date;
    public String uniqueKey;
    public List<String> images;
    public String title;
    public String url;
    public String htmlData;
    public View adView;

    public NewsItem() {
    }

    public NewsItem(View adView) {
        this.adView = adView;
    }
}
