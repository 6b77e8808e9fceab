/*
 * Places each loaded native ad into NewsFragment's news list and, while enough news remains beyond
 * it, asks for the next ad, so ads fill in one after another until the list runs short. A closed
 * ad is taken out again. The fragment's items, adapter, newsStartIndex and adInterval are shared
 * state that this listener reads and changes.
 */
package cj.mobile.news;

import android.view.View;

import cj.mobile.listener.CJNativeExpressListener;

public class NewsAdListener implements CJNativeExpressListener {
    public final NewsFragment newsFragment;

    public NewsAdListener(NewsFragment newsFragment) {
        this.newsFragment = newsFragment;
    }

    @Override
    public void loadSuccess(View view) {
        // Fewer than adInterval items lie past newsStartIndex, so the ad goes at the end and no
        // further ad is chained.
        if (newsFragment.newsStartIndex + newsFragment.adInterval > newsFragment.items.size()) {
            // 直接插到末尾
            newsFragment.items.add(new NewsItem(view));
            newsFragment.adapter.notifyItemInserted(newsFragment.items.size() - 1);
        } else {
            // 在指定位置插入广告
            int adPosition = newsFragment.newsStartIndex + newsFragment.adInterval;
            newsFragment.items.add(adPosition, new NewsItem(view));
            // Every item from the ad onward moves down one place, so the whole tail is redrawn.
            newsFragment.adapter.notifyItemRangeChanged(adPosition, newsFragment.items.size() - adPosition);
            // With newsStartIndex 0, adInterval 3 and ten items, the ad lands at 3 and the list
            // grows to eleven. Since 3 + 3 + 1 = 7 is below 11, the next ad aims at 7 and then at
            // 11, leaving three news items between ads.
            if (adPosition + newsFragment.adInterval + 1 < newsFragment.items.size()) {
                newsFragment.newsStartIndex = adPosition + 1;
                NewsFragment.loadAd(newsFragment);
            }
        }
    }

    @Override
    public void onShow(View view) {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onClose(View view) {
        for (int i = 0; i < newsFragment.items.size(); i++) {
            // Matches by identity against the view the ad callback passes in, and announces each
            // removal at its index.
            if (newsFragment.items.get(i).adView == view) {
                newsFragment.items.remove(i);
                newsFragment.adapter.notifyItemRemoved(i);
            }
        }
    }

    @Override
    public void onError(String msg, String adId) {

    }
}
