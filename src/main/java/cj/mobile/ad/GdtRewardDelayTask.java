/*
 * Runs on a thread started by GdtRewardListener.onADShow. It waits about one second, signs
 * cjPosId, reqId, the time in seconds and the holder's userId, and then sends the server reward
 * callback with the holder's extend.
 */
package cj.mobile.ad;

import cj.mobile.common.AdReporter;
import cj.mobile.util.StringUtil;

// Sends the reward callback shortly after the video is shown
public class GdtRewardDelayTask implements Runnable {
    public final GdtRewardListener listener;

    @Override
    public void run() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {

        }
        long time = System.currentTimeMillis() / 1000;
        String sign = StringUtil.sign(new StringBuilder().append(listener.cjPosId).append(listener.reqId).append(time).append(listener.holder.userId));
        new AdReporter().sendRewardCallback(listener.activity, time, listener.cjPosId, listener.holder.userId, listener.holder.extend, listener.reqId, sign);
    }

    public GdtRewardDelayTask(GdtRewardListener listener) {
        this.listener = listener;
    }
}
