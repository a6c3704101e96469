/*
 * Runs background work on one shared cached thread pool: idle threads are reused, and a new thread
 * starts whenever all threads are busy, with no upper bound.
 */
package com.anythink.core.common.task.pool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskManager {

    private static final TaskManager instance = new TaskManager();

    private final ExecutorService pool = Executors.newCachedThreadPool();

    public static TaskManager getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        pool.execute(runnable);
    }
}
