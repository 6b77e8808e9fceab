// Stand-in for XUtil's (com.xuexiang.xutil) ThreadPoolManager: one shared scheduled pool of daemon threads.
package com.xuexiang.xutil.system;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class ThreadPoolManager {
    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
    private final ScheduledExecutorService pool = Executors.newScheduledThreadPool(2, r -> {
        Thread t = new Thread(r, "ThreadPoolManager");
        t.setDaemon(true);
        return t;
    });

    private ThreadPoolManager() {
    }

    public static ThreadPoolManager get() {
        return INSTANCE;
    }

    public ScheduledFuture<?> scheduleWithFixedDelay(Runnable task, long initialDelay, long delay, TimeUnit unit) {
        return pool.scheduleWithFixedDelay(task, initialDelay, delay, unit);
    }
}
