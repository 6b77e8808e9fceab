/*
 * Holds either a content video with its link and id, or an ad with a non-null view; a null view
 * marks content.
 */
package cj.mobile.shortvideo;

import android.view.View;

public class VideoItem {

    public String url;
    public String id;
    public View view;

    public VideoItem(String url, String id) {
        this.id = id;
        this.url = url;
    }

    public VideoItem(View view) {
        this.view = view;
    }
}
