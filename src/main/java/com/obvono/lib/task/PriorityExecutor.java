package com.obvono.lib.task;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A pool of poolSize threads; tasks beyond that wait in submission order. Idle threads end after
 * 30 seconds.
 */
public class PriorityExecutor extends ThreadPoolExecutor {

    private static final AtomicInteger POOL_COUNT = new AtomicInteger();

    public PriorityExecutor(int poolSize) {
        super(poolSize, poolSize, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), newThreadFactory());
        allowCoreThreadTimeOut(true);
    }

    private static ThreadFactory newThreadFactory() {
        final int pool = POOL_COUNT.incrementAndGet();
        return new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "PriorityExecutor-" + pool + "-" + count.incrementAndGet());
            }
        };
    }
}
