/*
 * Keeps one shared thread pool for background work: execute submits a Runnable, remove withdraws
 * one still waiting in the queue, and both ignore null.
 */
package com.dalvorio.sdk;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadManager {

    private ThreadPoolExecutor mExecutor;
    private static ThreadManager mThreadManager = new ThreadManager();

    public static ThreadManager instance() {
        if (mThreadManager == null) {
            mThreadManager = new ThreadManager();
        }
        return mThreadManager;
    }

    private final int mCorePoolSize = 3;
    private final int mMaxPoolSize = 5;
    private final long mKeepAliveTime = 30 * 60 * 1000;

    private ThreadManager() {
        mExecutor = createExecutor();
    }

    private ThreadPoolExecutor createExecutor() {
        // With an unbounded LinkedBlockingQueue, tasks queue once three core threads are busy, so
        // the pool does not grow toward five; keep-alive is 30 × 60 × 1000 = 1,800,000 ms and
        // applies only to threads above the core.
        return new ThreadPoolExecutor(mCorePoolSize, mMaxPoolSize, mKeepAliveTime, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
    }

    public void execute(Runnable runnable) {
        if (runnable == null) return;

        if (null == mExecutor) {
            mExecutor = createExecutor();
        }
        mExecutor.execute(runnable);
    }

    public void remove(Runnable task) {
        if (task == null || mExecutor == null) return;

        mExecutor.remove(task);
    }
}
