/*
 * Waits one second, then signs and sends the reward callback. All of its values are read at run
 * time through the interaction listener's load listener and that listener's owner.
 */
package cj.mobile.ad;

import cj.mobile.common.AdReporter;
import cj.mobile.util.StringUtil;

/**
 * Sends the reward report off the main thread when serviceShow is set, one second after it starts.
 */
public class DelayedReportTask implements Runnable {
    public final KsRewardInteractionListener interactionListener;

    @Override
    public void run() {
        try {
            // An interrupt only ends the wait early; the report is still sent.
            Thread.sleep(1000);
        } catch (InterruptedException ignored) {
        }
        // The time is read after the sleep, so the signature and the report carry the same seconds
        // value.
        long currentTimeMillis = System.currentTimeMillis();
        String sign = StringUtil.sign(new StringBuilder()
                .append(interactionListener.loadListener.cjPosId)
                .append(interactionListener.loadListener.reqId)
                .append(currentTimeMillis / 1000)
                .append(interactionListener.loadListener.owner.userId));
        new AdReporter().sendRewardCallback(interactionListener.loadListener.activity,
                currentTimeMillis / 1000, interactionListener.loadListener.cjPosId,
                interactionListener.loadListener.owner.userId,
                interactionListener.loadListener.owner.extend,
                interactionListener.loadListener.reqId, sign);
    }

    public DelayedReportTask(KsRewardInteractionListener listener) {
        this.interactionListener = listener;
    }
}
