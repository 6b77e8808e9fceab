/*
 * Callbacks for the content SDK's video page: a Fragment to host when loaded, playback events for
 * each KsContentPage.ContentItem, and failures with a code and message.
 */
package cj.mobile.listener;

import androidx.fragment.app.Fragment;
import com.kwad.sdk.api.KsContentPage;

public interface CJVideoContentListener {
    void onLoad(Fragment fragment);
    void startVideo(KsContentPage.ContentItem item);
    void pauseVideo(KsContentPage.ContentItem item);
    void resumeVideo(KsContentPage.ContentItem item);
    void endVideo(KsContentPage.ContentItem item);
    void onError(String code, String message);
}
