/*
 * Coroutine helpers run on one shared fixed pool sized at twice the processor count, beside
 * dp-to-pixel conversion and toast wrappers over ToastUtils. kotlinTask runs a block on the pool
 * and hands its result to a main-thread callback. kotlinWhile repeats a job on the pool and passes
 * each result with its run count to a main-thread callback, until the count is reached or the
 * callback returns true.
 */
package com.lansavel.lansavel.utils

import android.content.Context
import android.support.annotation.StringRes
import android.util.TypedValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.newFixedThreadPoolContext
import kotlinx.coroutines.withContext

//线程池
@PublishedApi
internal var ThreadPool: ExecutorCoroutineDispatcher = newFixedThreadPoolContext(Runtime.getRuntime().availableProcessors() * 2, "ThreadPool")


//kotlin协程

fun <T> kotlinTask(block: suspend CoroutineScope.() -> T, uiBlock: suspend (T) -> Unit) = GlobalScope.async(ThreadPool, CoroutineStart.LAZY, block).also { job ->
    GlobalScope.launch(Dispatchers.Main) {
        // The async job is LAZY, so this await is what starts block on the pool, and uiBlock then
        // runs on Main with its result.
        uiBlock(job.await())
    }
}

/**
 * 轮询 - 一般从线程池调用
 * @param job 线程池执行的方法
 * @param uiJob 获取job返回值并在主线程执行uiJob
 * @param num           执行次数
 * @param interval      轮询间隔
 * @param job           执行的方法
 * @param uiJob         获取job返回值并在主线程执行uiJob 如果true则停止轮询 否则继续轮询
 */
fun <T : Any> kotlinWhile(num: Int = 0, interval: Long = 1000, job: () -> T, uiJob: (repeatCount: Int, jobResult: T) -> Boolean) {
    GlobalScope.launch(ThreadPool) {
        // Counts from 1, so the first uiJob call sees repeatCount 1, and num 3 stops after the
        // third run.
        var repeatCount = 0
        var result: T? = null
        var isTour = false
        // The first job call also waits one interval, so the default of 1000 delays the first poll
        // by a second.
        delay(interval)
        while (true) {
            result = job()
            repeatCount++
            withContext(Dispatchers.Main) {
                @Suppress("UNCHECKED_CAST")
                isTour = uiJob(repeatCount, result as T)
            }
            // isTour is set on Main before this check, so a true result stops polling at once;
            // num 0 never matches.
            if (repeatCount == num || isTour) {
                return@launch
            }
            delay(interval)
        }
    }
}

/**
 * Scales by display density, so 10dp at density 2 gives 20px.
 */
fun Context.getPx(dp: Float): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp, this.resources
            .displayMetrics
    )
}


/*toast*/
fun toast(text: String) {
    ToastUtils.show(text)
}

fun toast(@StringRes resId: Int) {
    ToastUtils.show(resId)
}

fun toastLong(text: String) {
    ToastUtils.showLong(text)
}

fun toastLong(@StringRes resId: Int) {
    ToastUtils.showLong(resId)
}

@JvmName("toastThis")
fun String.toast() {
    ToastUtils.show(this)
}
