package com.lansavel.lansavel.utils

import kotlinx.coroutines.CoroutineDispatcher

/** The app's shared worker pool (see ThreadPool in KtUtilKt.kt) as a coroutine dispatcher. */
fun getThreadPool(): CoroutineDispatcher = ThreadPool
