/*
 * Builds three thread pools lazily and hands them out app-wide through one singleton: a normal
 * pool, a loader pool and an other pool. Each pool has equal core and maximum sizes and an
 * unbounded LinkedBlockingQueue, so extra tasks wait in the queue instead of starting more
 * threads. Pool sizes depend on CPU_COUNT, read from HardwareManager when the class initialises.
 * shutdown and shutdownAll stop pools but leave the fields set, so later getters return the same
 * executors.
 */
package com.galsavan.cloud.Manager;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Thread Pool Manager
 */
public class ThreadPoolManager {

    //Put longer doSomeThing into the thread pool
    private ThreadPoolExecutor normalPool;
    private ThreadPoolExecutor loaderPool; //loader image
    private ThreadPoolExecutor otherPool;

    //Get the CPU process, according to the number of CPU processes to determine thread pool number
    static final int CPU_COUNT = HardwareManager.getInstance().CPU_COUNT;

    /**
     * With CPU_COUNT below 4, the normal, loader and other pools get 4, 2 and 2 threads; with 4 or
     * more, they get 6, 3 and 3.
     */
    static final int normalCoreSize = CPU_COUNT < 4 ? 4 : 6;
    static final int normalMaxSize = normalCoreSize;

    static final int loaderCoreSize = CPU_COUNT < 4 ? 2 : 3;
    static final int loaderMaxSize = loaderCoreSize;

    static final int otherCoreSize = CPU_COUNT >= 4 ? 3 : 2;
    static final int otherMaxSize = otherCoreSize;

    public ThreadPoolExecutor getNormalThreadPool() {
        if (normalPool == null) {
            synchronized (ThreadPoolManager.class) {
                // Locks on the class object, as do the other getters and getInstance. A keep-alive
                // of 0 has no effect because core threads equal the maximum and are not timed out
                // by default.
                if (normalPool == null)
                    normalPool = new ThreadPoolExecutor(
                            normalCoreSize, normalMaxSize,
                            0, java.util.concurrent.TimeUnit.MICROSECONDS,
                            new LinkedBlockingQueue<Runnable>());
            }
        }
        return normalPool;
    }

    public ThreadPoolExecutor getLoaderThreadPool() {
        if (loaderPool == null) {
            synchronized (ThreadPoolManager.class) {
                if (loaderPool == null) {
                    loaderPool = new ThreadPoolExecutor(
                            loaderCoreSize, loaderMaxSize,
                            0, java.util.concurrent.TimeUnit.MICROSECONDS,
                            new LinkedBlockingQueue<Runnable>());
                }
            }
        }
        return loaderPool;
    }

    public ThreadPoolExecutor getOtherThreadPool() {
        if (otherPool == null) {
            synchronized (ThreadPoolManager.class) {
                if (otherPool == null) {
                    BlockingQueue<Runnable> otherQuene = new LinkedBlockingQueue<Runnable>();
                    otherPool = new ThreadPoolExecutor(
                            otherCoreSize, otherMaxSize,
                            0, java.util.concurrent.TimeUnit.MICROSECONDS, otherQuene);
                }

            }
        }
        return otherPool;
    }

    /**
     * Skips a null array and null entries, such as pools never created. shutdown stops new
     * submissions, then shutdownNow interrupts running tasks and drops queued ones.
     */
    public void shutdown(ExecutorService... pool) {
        if (pool == null)
            return;
        for (int i = 0; i < pool.length; i++) {
            ExecutorService thePool = pool[i];
            if (thePool != null) {
                thePool.shutdown();
                thePool.shutdownNow();
            }
        }
    }

    public void shutdownAll() {
        shutdown(normalPool, loaderPool, otherPool);
    }


    private static ThreadPoolManager instance;

    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }

    private ThreadPoolManager() {
    }

}
