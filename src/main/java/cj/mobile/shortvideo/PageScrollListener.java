package cj.mobile.shortvideo;

import android.view.View;

/**
 * Told by VerticalLayoutManager of each page that settles; implemented by VideoScrollHandler.
 */
public interface PageScrollListener {
    void handleScroll(boolean isTopVisible, View topView);
}
