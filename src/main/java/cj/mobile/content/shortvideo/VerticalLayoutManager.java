package cj.mobile.content.shortvideo;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import cj.mobile.shortvideo.PageScrollListener;

/**
 * Pages through one item per screen and tells the scroll listener each page that settles: after a
 * swipe, after the first layout and after a jump or a change that brings another item to the top.
 */
public class VerticalLayoutManager extends LinearLayoutManager {
    public final PagerSnapHelper snapHelper = new PagerSnapHelper();
    public PageScrollListener scrollListener;
    public RecyclerView recyclerView;
    public View reportedView;
    public int reportedPosition = RecyclerView.NO_POSITION;

    public VerticalLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setScrollListener(PageScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
        snapHelper.attachToRecyclerView(view);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            reportPage(true);
        }
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (recyclerView != null) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    reportPage(false);
                }
            });
        }
    }

    /** The page at the top is reported after a swipe, otherwise only when it changed. */
    public void reportPage(final boolean swiped) {
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator != null && animator.isRunning()) {
            // Views that animate out are still children: wait until they are gone.
            animator.isRunning(new RecyclerView.ItemAnimator.ItemAnimatorFinishedListener() {
                @Override
                public void onAnimationsFinished() {
                    reportPage(swiped);
                }
            });
            return;
        }
        View top = getChildAt(0);
        if (top == null || scrollListener == null || recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        int position = getPosition(top);
        if (swiped || top != reportedView || position != reportedPosition) {
            reportedView = top;
            reportedPosition = position;
            scrollListener.handleScroll(true, top);
        }
    }
}
