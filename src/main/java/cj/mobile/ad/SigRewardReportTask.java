/*
 * A Runnable that waits one second, then signs and sends the reward report for the play of its
 * owning SigRewardListener.
 */
package cj.mobile.ad;

import cj.mobile.common.AdReporter;
import cj.mobile.util.StringUtil;

public class SigRewardReportTask implements Runnable {
    public final SigRewardListener owner;

    public SigRewardReportTask(SigRewardListener sigRewardListener) {
        this.owner = sigRewardListener;
    }



    public void run() {
        try {
            // An interrupt only ends the wait early; the report is still sent.
            Thread.sleep(1000);
        } catch (InterruptedException ex) {
        }
        long timestamp = System.currentTimeMillis() / 1000;
        // userId is read from the loader when the task runs, not when it was created.
        String sign = StringUtil.sign(new StringBuilder().append(owner.cjPosId).append(owner.reqId).append(timestamp).append(owner.loader.userId));
        new AdReporter().sendRewardCallback(this.owner.activity, timestamp, this.owner.cjPosId, owner.loader.userId, owner.loader.extend, owner.reqId, sign);
    }
}
