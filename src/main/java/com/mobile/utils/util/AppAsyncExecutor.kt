/*
 * Runs background work on one shared coroutine scope on the Default dispatcher, so a failing child
 * does not cancel the others. runAsync prints any Throwable from its Runnable instead of
 * rethrowing it. launch starts a suspend block on the same scope without that catch.
 */
package com.mobile.utils.util

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * SDK 内部协程调度器。
 * 核心设计：
 * 1. SupervisorJob: 保证子任务崩溃不影响父 Scope，不连带取消宿主。
 * 2. Dispatchers.Default: 后台线程池。
 */
internal object AppAsyncExecutor {

    private val scope = CoroutineScope(
        SupervisorJob() +
                Dispatchers.Default +
                CoroutineName("AppAsync-Worker")
    )

    /**
     * 供 Java 调用的入口。
     * 内部自动捕获异常，不向上抛出。
     */
    @JvmStatic
    fun runAsync(task: Runnable) {
        launch {
            try {
                task.run()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The lambda is converted to a Runnable, so it gets the same catch-and-print handling as
     * runAsync.
     */
    fun execute(block: () -> Unit) = runAsync(block)

    /**
     * 供 Kotlin 调用的入口。
     */
    fun launch(block: suspend CoroutineScope.() -> Unit) {
        scope.launch(block = block)
    }
}
