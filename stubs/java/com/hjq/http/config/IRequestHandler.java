// Stand-in for EasyHttp's (com.hjq.http) IRequestHandler: turns a response into the listener's type.
package com.hjq.http.config;

import java.lang.reflect.Type;

import okhttp3.Response;

public interface IRequestHandler {
    /** Runs off the main thread; the result goes to onHttpSuccess, a thrown exception to requestFail. */
    Object requestSuccess(IRequestApi api, Response response, Type type) throws Exception;

    /** The exception onHttpFail gets. */
    Exception requestFail(IRequestApi api, Exception e);
}
