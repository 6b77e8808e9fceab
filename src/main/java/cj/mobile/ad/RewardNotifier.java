package cj.mobile.ad;

import android.content.Context;

import cj.mobile.common.AdReporter;
import cj.mobile.util.StringUtil;

/**
 * Sends the signed reward callback to the app's server, like the reward listeners do inline: at
 * once, or one second later on its own thread (the "send on show" path). No user id, no callback.
 */
public final class RewardNotifier {
    private RewardNotifier() {
    }

    public static void send(final Context context, final String cjPosId, final String userId, final String extend, final String reqId, final boolean later) {
        if (userId == null || userId.equals("")) {
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (later) {
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                    }
                }
                long time = System.currentTimeMillis() / 1000;
                String sign = StringUtil.sign(new StringBuilder().append(cjPosId).append(reqId).append(time).append(userId));
                new AdReporter().sendRewardCallback(context, time, cjPosId, userId, extend, reqId, sign);
            }
        };
        if (later) {
            new Thread(task).start();
        } else {
            task.run();
        }
    }
}
