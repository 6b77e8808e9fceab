/*
 * A Runnable that posts one load's request info to AdReporter.REPORT_URL, so the report can run on
 * a worker thread.
 */
package cj.mobile.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the request info of a reward load to the report endpoint.
 */
public class ReportTask implements Runnable {
    private final RequestInfo info;

    public ReportTask(RequestInfo info) {
        this.info = info;
    }

    @Override
    public void run() {
        // Only the request id and four device fields go out, tagged type reqinfo; appKey and
        // deviceId are not sent.
        Map<String, Object> params = new HashMap<>();
        params.put("type", "reqinfo");
        params.put("reqId", info.requestId);
        params.put("device", info.device);
        params.put("model", info.model);
        params.put("brand", info.brand);
        params.put("sdkInt", info.sdkInt);
        AdReporter.send(AdReporter.REPORT_URL, params);
    }
}
