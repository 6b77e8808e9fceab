package cj.mobile.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowVideoView;

import cj.mobile.CJShortVideo;
import cj.mobile.R;
import cj.mobile.ScreenTestBase;
import cj.mobile.listener.CJShortVideoListener;
import stubs.StandInServer;

/** The short-video feed in a host activity. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoFragmentTest extends ScreenTestBase {
    private ShortVideoFragment fragment;

    private void showFeed() throws Exception {
        // A device a user touches is in touch mode.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = (ShortVideoFragment) new CJShortVideo().getFragment(host, "flow001", new CJShortVideoListener() {
            // Only start and end are recorded, each with its position, and end events are tagged
            // adEnd or end; for example, the first video finishing gives "end0".
            public void startVideo(int position, boolean isAd) { events.add("start" + position); }
            public void pauseVideo(int position, boolean isAd) { }
            public void resumeVideo(int position, boolean isAd) { }
            public void endVideo(int position, boolean isAd) { events.add((isAd ? "adEnd" : "end") + position); }
        });
        // commitNow runs the transaction synchronously, so the fragment is attached before
        // showFeed returns and the tests can poll it at once.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    private View shownPage() {
        return fragment.recyclerView.getLayoutManager().getChildAt(0);
    }

    private ShadowVideoView shownVideo() {
        return shadowOf((VideoView) shownPage().findViewById(R.id.vv_video));
    }

    private int shownPosition() {
        return fragment.recyclerView.getChildAdapterPosition(shownPage());
    }

    /** The shown page plays the video at index, from the proxy's cache or its url. */
    private boolean plays(int index) {
        String url = fragment.videos.get(index).url;
        String path = shownVideo().getVideoPath();
        // All three must hold: the expected page is shown, its video is started, and its path is
        // either the raw url or the proxy's cache file for that url, because the fragment may play
        // from either.
        return shownPosition() == index && shownVideo().getCurrentVideoState() == ShadowVideoView.START
                && (path.equals(url) || path.equals(fragment.proxy.cacheFile(url).getAbsolutePath()));
    }

    private int indexOf(String vid) {
        // This is a linear search by id that gives -1 when the id is absent, which the delete test
        // uses to prove the removal.
        for (int i = 0; i < fragment.videos.size(); i++) {
            if (vid.equals(fragment.videos.get(i).id)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void feedPlaysPagesAdsAndMovesOn() throws Exception {
        showFeed();
        // Page 1 shows and starts; being near the end it asks for page 2, and an ad goes three ahead.
        await(() -> fragment.videos.size() >= 7 && plays(0));
        assertTrue(requested("GET /data/video", "page=2"));
        // Index 3 carries an ad view, three places after the first video.
        assertNotNull(fragment.videos.get(3).view);
        assertEquals(fragment.recyclerView.getHeight(), shownPage().getHeight());

        // Calling the shadow's completion listener directly stands in for the video finishing, and
        // the feed should then move on to position 1.
        shownVideo().getOnCompletionListener().onCompletion(null);
        await(() -> plays(1));
        assertTrue(events.contains("end0"));

        // After video 2 the feed moves to the ad and stays there when the next ad and page arrive.
        shownVideo().getOnCompletionListener().onCompletion(null);
        await(() -> plays(2));
        shownVideo().getOnCompletionListener().onCompletion(null);
        // The test waits until the ad has started, more items have arrived and no request is in
        // flight, and then until scrolling settles, so the position checks see the final state and
        // not a page still moving.
        await(() -> events.contains("start3") && fragment.videos.size() >= 8 && !fragment.requesting);
        await(() -> !fragment.recyclerView.isAnimating());
        // Both the layout and the fragment's currentIndex must still point at the ad after the new
        // items were added.
        assertEquals(3, shownPosition());
        assertEquals(3, fragment.currentIndex);
    }

    @Test
    public void nearTheEndNoPageIsPassedOverWhileOneLoads() throws Exception {
        // Page 3 comes with code 200 and no videos.
        StandInServer.override("/data/video?page=3", "{\"code\":200}");
        showFeed();
        await(() -> fragment.videos.size() >= 7 && !fragment.requesting);
        int page = fragment.page;
        // The cast to the concrete callback lets the test call playbackEnded directly, without
        // playing a video to its end.
        ShortVideoPlaybackCallback callback = (ShortVideoPlaybackCallback) fragment.playbackCallback;
        // Two ends at position 5 while a page request is loading must bump page only once; a
        // second bump would skip a page.
        callback.playbackEnded(5, false);
        callback.playbackEnded(5, false);
        assertEquals(page + 1, fragment.page);
        // The page-3 request must still go out and finish, even though its answer holds no videos.
        await(() -> requested("GET /data/video", "page=3") && !fragment.requesting);
    }

    @Test
    public void brokenVideoIsDeletedAndRemoved() throws Exception {
        showFeed();
        try {
            deleteBrokenVideo();
        } finally {
            // The server is stopped in finally, so it halts even when the steps fail.
            StandInServer.stop();
        }
    }

    private void deleteBrokenVideo() throws Exception {
        // The test waits until vid5 is in the list past the first position, then scrolls to it.
        await(() -> indexOf("vid5") > 0);
        fragment.recyclerView.scrollToPosition(indexOf("vid5"));
        await(() -> shownPosition() == indexOf("vid5"));
        // An error reported on the shown video should post a delete for vid5, drop it from the
        // list, and play whatever page then shows.
        shownVideo().getOnErrorListener().onError(null, 1, 0);
        await(() -> requested("POST /data/del", "vid5"));
        assertEquals(-1, indexOf("vid5"));
        await(() -> shownPosition() >= 0 && plays(shownPosition()));
    }
}
