/*
 * Keeps one shared thread factory that names threads demo-pool-0, demo-pool-1 and so on, and
 * builds a new single-thread executor on every read of newExecutor. Each pool queues up to 1024
 * tasks behind the running one, and a further submit throws RejectedExecutionException.
 */
package com.android.star.utils.thread

import com.google.common.util.concurrent.ThreadFactoryBuilder
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class ThreadFactoryUtils private constructor() {
    companion object {
        val instance: ThreadFactoryUtils = ThreadFactoryUtils()
    }

    private val threadFactory: ThreadFactory = ThreadFactoryBuilder()
        .setNameFormat("demo-pool-%d")
        .build()

    val newExecutor: ExecutorService
        get() = ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
            LinkedBlockingQueue(1024), threadFactory, ThreadPoolExecutor.AbortPolicy())
}
