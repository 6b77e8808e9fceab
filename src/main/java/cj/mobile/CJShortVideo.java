package cj.mobile;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import cj.mobile.listener.CJShortVideoListener;
import cj.mobile.shortvideo.ShortVideoFragment;

public class CJShortVideo {
    /**
     * 获得一个视频流的fragment页面
     *
     * @param activity 上下文
     * @param adUnitId 广告位Id
     * @param listener 回调
     * @return 返回Fragment类型广告页
     */
    public Fragment getFragment(Activity activity, String adUnitId, CJShortVideoListener listener) {
        // Each call builds a new fragment; activity, ad unit id and listener are set on it before
        // it is returned.
        ShortVideoFragment fragment = new ShortVideoFragment();
        fragment.setActivity(activity).setAdUnitId(adUnitId).setListener(listener);
        return fragment;
    }
}
