// Stand-in for EasyHttp's (com.hjq.http) OnHttpListener: the result, parsed into T, on the main thread.
package com.hjq.http.listener;

public interface OnHttpListener<T> {
    void onHttpSuccess(T result);

    void onHttpFail(Exception e);
}
