/*
 * Provides one shared background pool for long tasks. getInstance returns the eagerly created
 * singleton, and createLongPool lazily builds a single ThreadPoolProxy of 5 threads with a 5000 ms
 * keep-alive. The proxy's execute creates the real ThreadPoolExecutor on first use and creates a
 * new one if the current one is shut down. Both lazy steps are synchronized, so concurrent callers
 * get the same instance.
 */
package com.telvaro.zhongshan_ecommerce.common.manager;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 类：ThreadManager 线程池管理, 耗时任务(网络请求、文件读写)放到长任务线程池执行
 */
public class ThreadManager {

    private static final ThreadManager instance = new ThreadManager();

    private ThreadPoolProxy longPool;

    private ThreadManager() {
    }

    public static ThreadManager getInstance() {
        return instance;
    }

    /** 长任务线程池, 只创建一次 */
    public synchronized ThreadPoolProxy createLongPool() {
        if (longPool == null) {
            // Core and maximum are both 5; with the unbounded queue used in execute, extra tasks
            // wait in the queue instead of adding threads.
            longPool = new ThreadPoolProxy(5, 5, 5000L);
        }
        return longPool;
    }

    public static class ThreadPoolProxy {
        private ThreadPoolExecutor pool;
        private final int corePoolSize;
        private final int maximumPoolSize;
        private final long keepAliveTime;

        private ThreadPoolProxy(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
            this.corePoolSize = corePoolSize;
            this.maximumPoolSize = maximumPoolSize;
            this.keepAliveTime = keepAliveTime;
        }

        /** 执行任务, 线程池在第一次使用时创建 */
        public synchronized void execute(Runnable runnable) {
            // A null task is dropped without error.
            if (runnable == null) {
                return;
            }
            if (pool == null || pool.isShutdown()) {
                pool = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime,
                        TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        // 后台线程, 不阻止进程退出
                        Thread thread = new Thread(r, "ThreadManager-long");
                        thread.setDaemon(true);
                        return thread;
                    }
                });
                // Lets even core threads end after 5000 ms idle, so an idle pool holds no threads;
                // the next execute starts them again.
                pool.allowCoreThreadTimeOut(true);
            }
            pool.execute(runnable);
        }
    }
}
