// Stand-in for the Kuaishou (KS) SDK: a short-video content page, a plain fragment that reports its page and video events.
package com.kwad.sdk.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import stubs.AdNetworks;

public class KsContentPage {
    public final long posId;
    public boolean addSubEnable;
    private PageListener pageListener;
    private VideoListener videoListener;
    private ContentFragment fragment;

    public KsContentPage(long posId) {
        this.posId = posId;
    }

    public static class ContentItem {
        public String id;
        public int position;
        public int materialType = 1;
    }

    public interface PageListener {
        void onPageEnter(ContentItem item);

        void onPageLeave(ContentItem item);

        void onPageResume(ContentItem item);

        void onPagePause(ContentItem item);
    }

    public interface VideoListener {
        void onVideoPlayStart(ContentItem item);

        void onVideoPlayError(ContentItem item, int what, int extra);

        void onVideoPlayCompleted(ContentItem item);

        void onVideoPlayPaused(ContentItem item);

        void onVideoPlayResume(ContentItem item);
    }

    public void setAddSubEnable(boolean enable) {
        addSubEnable = enable;
    }

    public void setPageListener(PageListener l) {
        pageListener = l;
    }

    public void setVideoListener(VideoListener l) {
        videoListener = l;
    }

    public Fragment getFragment() {
        if (fragment == null) {
            fragment = new ContentFragment();
            fragment.page = this;
        }
        return fragment;
    }

    /** First resume: page enter, page resume, one video played to its end; later resumes resume; pause pauses; destroy leaves. */
    public static class ContentFragment extends Fragment {
        KsContentPage page;
        private final ContentItem item = new ContentItem();
        private boolean entered;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return AdNetworks.view(inflater.getContext(), "ks content");
        }

        @Override
        public void onResume() {
            super.onResume();
            if (page == null) {
                return;
            }
            item.id = page.posId + "-0";
            PageListener pageListener = page.pageListener;
            VideoListener videoListener = page.videoListener;
            // On first resume this stub reports page enter, page resume and one whole video from
            // start to completion at once, with nothing played; the real content page plays a
            // scrolling feed of short videos and reports each one as the user actually watches it.
            if (!entered) {
                entered = true;
                if (pageListener != null) {
                    pageListener.onPageEnter(item);
                    pageListener.onPageResume(item);
                }
                if (videoListener != null) {
                    videoListener.onVideoPlayStart(item);
                    videoListener.onVideoPlayCompleted(item);
                }
            } else {
                if (pageListener != null) {
                    pageListener.onPageResume(item);
                }
                if (videoListener != null) {
                    videoListener.onVideoPlayResume(item);
                }
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            if (page != null && page.videoListener != null) {
                // The stub reports a paused video on every pause even when nothing is playing,
                // since no video is actually shown.
                page.videoListener.onVideoPlayPaused(item);
            }
            if (page != null && page.pageListener != null) {
                page.pageListener.onPagePause(item);
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (page != null && page.pageListener != null) {
                page.pageListener.onPageLeave(item);
            }
        }
    }
}
