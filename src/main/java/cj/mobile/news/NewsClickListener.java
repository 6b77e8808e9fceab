package cj.mobile.news;

/**
 * Events of the news list.
 */
public interface NewsClickListener {
    void onScroll();

    void onItemClick(NewsItem item);

    /** The width in px that the list's ads get. */
    void setAdWidth(int width);
}
