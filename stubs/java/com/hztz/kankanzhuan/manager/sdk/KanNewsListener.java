// Stand-in for the KanNews (tz) content SDK: news page events.
package com.hztz.kankanzhuan.manager.sdk;

public interface KanNewsListener {
    void onShow(String newsId);

    void onError(int code, String message);

    void onClose(String newsId);
}
