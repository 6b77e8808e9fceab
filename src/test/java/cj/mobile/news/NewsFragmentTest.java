package cj.mobile.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cj.mobile.R;
import cj.mobile.ScreenTestBase;
import stubs.StandInServer;

/** The news list in a host activity. */
@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest extends ScreenTestBase {

    private long pageRequests(int page) {
        return StandInServer.requests().stream().filter(r -> r.startsWith("GET /data/news?page=" + page + "&type=top")).count();
    }

    /** How many of the row's image views show, or -1 when one shows without its image. */
    private int shownImages(NewsFragment fragment, int position) {
        View row = fragment.recyclerView.findViewHolderForAdapterPosition(position).itemView;
        int shown = 0;
        for (int id : new int[] {R.id.iv_news_image1, R.id.iv_news_image2, R.id.iv_news_image3}) {
            ImageView image = row.findViewById(id);
            if (image.getVisibility() == View.VISIBLE) {
                shown = image.getDrawable() == null ? -1 : shown + 1;
            }
        }
        return shown;
    }

    @Test
    public void newsListWithAdsPagesAndRefresh() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsFragment fragment = new NewsFragment().setup(host, "top", "ne001", new NewsClickListener() {
            public void onScroll() { }
            public void onItemClick(NewsItem item) { events.add("click:" + item.title); }
            public void setAdWidth(int width) { }
        });
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // A page of six, and a native ad after the third item.
        await(() -> fragment.items.size() == 7 && fragment.recyclerView.getChildCount() > 2);
        assertNotNull(fragment.items.get(3).adView);
        // Rows with one, two and three thumbnail urls show that many images.
        await(() -> shownImages(fragment, 0) == 1 && shownImages(fragment, 1) == 2 && shownImages(fragment, 2) == 3);
        assertFalse(fragment.loadingDialog.isShowing());
        fragment.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("[click:" + fragment.items.get(0).title + "]", events.toString());

        fragment.items.get(3).adView.findViewWithTag("close").performClick();
        assertEquals(6, fragment.items.size());
        assertNull(fragment.items.get(3).adView);
        // A row without thumbnail urls shows none.
        fragment.recyclerView.scrollToPosition(3);
        await(() -> fragment.recyclerView.findViewHolderForAdapterPosition(3) != null);
        assertEquals(0, shownImages(fragment, 3));

        // Scrolled to the bottom: the next page, with its own ad three items in.
        fragment.recyclerView.smoothScrollToPosition(5);
        await(() -> fragment.items.size() == 13);
        assertEquals(1, pageRequests(1));
        assertNotNull(fragment.items.get(9).adView);

        // Refresh: page 0 again, from an empty list; the answer is added on the main thread.
        fragment.batch = -1;
        fragment.refreshButton.performClick();
        for (int i = 0; i < 500 && fragment.batch == -1; i++) {
            Thread.sleep(20);
        }
        assertEquals(0, fragment.items.size());
        await(() -> pageRequests(0) == 2 && fragment.items.size() == 7);
    }
}
