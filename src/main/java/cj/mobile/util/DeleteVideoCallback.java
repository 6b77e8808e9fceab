/*
 * An OkHttp callback that only logs the outcome of a video delete: the failure message, or the
 * response body text.
 */
package cj.mobile.util;

import java.io.IOException;

import cj.mobile.common.Logger;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Logs the server's reply to a video delete request.
 */
public class DeleteVideoCallback implements Callback {
    @Override
    public void onFailure(Call call, IOException e) {
        Logger.error("video-delete", "msg:" + e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        Logger.debug("video-delete", response.body() == null ? "" : response.body().string());
        // Closes the response after reading it, which releases its connection; a null body is
        // logged as empty text.
        response.close();
    }
}
