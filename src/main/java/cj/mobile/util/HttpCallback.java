package cj.mobile.util;

import java.io.IOException;

/**
 * Answer of an AdReporter request. It may arrive on a worker thread.
 */
public interface HttpCallback {
    void onFailure(IOException e);

    void onSuccess(String data);
}
