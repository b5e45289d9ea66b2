package com.maverick.base.kotlin_ext

import android.os.Looper
import com.maverick.base.component.ApiResult
import com.maverick.base.util.LogUtil
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import retrofit2.Response
import kotlin.coroutines.CoroutineContext

/*
 * Application-wide coroutine scopes. They live as long as the process; a failing coroutine is
 * logged and does not cancel its siblings.
 */

private val loggingHandler = CoroutineExceptionHandler { _, e ->
    LogUtil.errorWithTag("AppScope", "uncaught coroutine failure", e)
}

private fun appLifetimeScope(context: CoroutineContext): CoroutineScope =
    CoroutineScope(SupervisorJob() + context + loggingHandler)

/**
 * Scope for work that must outlive any screen. Its coroutines start on the main thread (callers
 * touch LiveData and views in them, and move blocking work to Dispatchers.IO themselves).
 */
@get:JvmName("appScopeValue")
val appScope: CoroutineScope = appLifetimeScope(Dispatchers.Main)

private val ioDispatcherScope: CoroutineScope = appLifetimeScope(Dispatchers.IO)

private val defaultDispatcherScope: CoroutineScope = appLifetimeScope(Dispatchers.Default)

private val mainDispatcherScope: CoroutineScope = appLifetimeScope(Dispatchers.Main)

fun appScope(): CoroutineScope = appScope

fun getAppScope(): CoroutineScope = appScope

fun appCoroutineScope(): CoroutineScope = appScope

fun applicationScope(): CoroutineScope = appScope

val rxJavaScope: CoroutineScope
    @JvmName("rxJavaScopeValue")
    get() = appScope

fun rxJavaScope(): CoroutineScope = appScope

fun getRxJavaScope(): CoroutineScope = appScope

fun rxScope(): CoroutineScope = appScope

fun rxDefault(): CoroutineScope = appScope

fun getScope(): CoroutineScope = appScope

fun scope(): CoroutineScope = appScope

fun ioScope(): CoroutineScope = ioDispatcherScope

fun httpScope(): CoroutineScope = ioDispatcherScope

fun requestScope(): CoroutineScope = ioDispatcherScope

fun ioScheduler(): CoroutineScope = ioDispatcherScope

/** Scope for CPU-bound background work (Dispatchers.Default). */
fun defaultScope(): CoroutineScope = defaultDispatcherScope

fun backgroundScope(): CoroutineScope = defaultDispatcherScope

fun computationScope(): CoroutineScope = defaultDispatcherScope

/** Scope whose coroutines run on the main thread. */
fun mainScope(): CoroutineScope = mainDispatcherScope

fun mainScheduler(): CoroutineScope = mainDispatcherScope

/** A new IO scope of its own, for an owner that keeps it in a field. */
fun createScope(): CoroutineScope = appLifetimeScope(Dispatchers.IO)

fun createCoroutineScope(): CoroutineScope = createScope()

/*
 * Launch helpers: run [block] in an application scope; a failure goes to [error] when given
 * (otherwise it is logged). Each has a one-argument form so that a trailing lambda is the block.
 */

private fun CoroutineScope.launchCatchingIn(
    block: suspend () -> Unit,
    error: (suspend (Throwable) -> Unit)?
): Job = launch {
    try {
        block()
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: Throwable) {
        if (error != null) error(e) else LogUtil.errorWithTag("AppScope", "coroutine failed", e)
    }
}

fun launchCoroutine(block: suspend () -> Unit, error: (suspend (Throwable) -> Unit)?): Job =
    appScope.launchCatchingIn(block, error)

fun launchCoroutine(block: suspend () -> Unit): Job = launchCoroutine(block, null)

fun launchCoroutineWithError(block: suspend () -> Unit, error: (suspend (Throwable) -> Unit)?): Job =
    launchCoroutine(block, error)

fun launchCoroutineWithError(block: suspend () -> Unit): Job = launchCoroutineWithError(block, null)

fun launchCatching(block: suspend () -> Unit, error: (suspend (Throwable) -> Unit)?): Job =
    launchCoroutine(block, error)

fun launchCatching(block: suspend () -> Unit): Job = launchCatching(block, null)

fun launchSafely(block: suspend () -> Unit, error: (suspend (Throwable) -> Unit)?): Job =
    launchCoroutine(block, error)

fun launchSafely(block: suspend () -> Unit): Job = launchSafely(block, null)

fun safeLaunch(tryBlock: suspend () -> Unit, catchBlock: (suspend (Throwable) -> Unit)? = null): Job =
    launchCoroutine(tryBlock, catchBlock)

fun launchRequest(block: suspend () -> Unit, error: (suspend (Throwable) -> Unit)?): Job =
    launchCoroutine(block, error)

fun launchRequest(block: suspend () -> Unit): Job = launchRequest(block, null)

fun launchRx(block: suspend () -> Unit, error: (suspend (Throwable) -> Unit)?): Job =
    launchCoroutine(block, error)

fun launchRx(block: suspend () -> Unit): Job = launchRx(block, null)

fun launchSuspend(block: suspend () -> Unit, error: (suspend (Throwable) -> Unit)?): Job =
    launchCoroutine(block, error)

fun launchSuspend(block: suspend () -> Unit): Job = launchSuspend(block, null)

fun launchIo(block: suspend () -> Unit, error: (suspend (Throwable) -> Unit)?): Job =
    ioDispatcherScope.launchCatchingIn(block, error)

fun launchIo(block: suspend () -> Unit): Job = launchIo(block, null)

fun launchOnIO(block: suspend () -> Unit, error: (suspend (Throwable) -> Unit)?): Job =
    ioDispatcherScope.launchCatchingIn(block, error)

fun launchOnIO(block: suspend () -> Unit): Job = launchOnIO(block, null)

fun runInBackground(block: suspend () -> Unit, error: (suspend (Throwable) -> Unit)?): Job =
    defaultDispatcherScope.launchCatchingIn(block, error)

fun runInBackground(block: suspend () -> Unit): Job = runInBackground(block, null)

fun runInBackgroundCatching(block: suspend () -> Unit, error: (suspend (Throwable) -> Unit)?): Job =
    runInBackground(block, error)

fun runInBackgroundCatching(block: suspend () -> Unit): Job = runInBackgroundCatching(block, null)

/** Like launchCoroutine, on the main thread (for work that updates views). */
fun launchMain(block: suspend () -> Unit, error: (suspend (Throwable) -> Unit)?): Job =
    mainDispatcherScope.launchCatchingIn(block, error)

fun launchMain(block: suspend () -> Unit): Job = launchMain(block, null)

fun launchOnMain(block: suspend () -> Unit, error: (suspend (Throwable) -> Unit)?): Job =
    launchMain(block, error)

fun launchOnMain(block: suspend () -> Unit): Job = launchOnMain(block, null)

fun launchAsync(block: suspend () -> Unit, error: (suspend (Throwable) -> Unit)?): Job =
    launchMain(block, error)

fun launchAsync(block: suspend () -> Unit): Job = launchAsync(block, null)

/** Runs [block] to completion on the calling thread; a failure is logged and swallowed. */
fun runSuspend(block: suspend () -> Unit) {
    runBlocking {
        try {
            block()
        } catch (e: Throwable) {
            LogUtil.errorWithTag("AppScope", "runSuspend failed", e)
        }
    }
}

/** Runs [block], logging and swallowing any failure so the caller carries on. */
suspend fun runSafely(block: suspend () -> Unit) {
    try {
        block()
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: Throwable) {
        LogUtil.errorWithTag("AppScope", "runSafely failed", e)
    }
}

/** Turns a Retrofit response into an ApiResult (see processApiResponse). */
fun <T : Any> toApiResult(response: Response<T>): ApiResult<T> = processApiResponse(response)

/*
 * Retrying until [block] reports success (returns true) or [timeoutMillis] has passed, polling
 * every 16 ms (see waitUntil).
 */

fun retryUntilSuccess(timeoutMillis: Long, block: () -> Boolean) = waitUntil(timeoutMillis, block)

fun retryWithTimeout(timeoutMillis: Long, block: () -> Boolean) = waitUntil(timeoutMillis, block)

fun repeatUntilTrue(timeoutMillis: Long, block: () -> Boolean) = waitUntil(timeoutMillis, block)

fun runUntilSucceed(timeoutMillis: Long, block: () -> Boolean) = waitUntil(timeoutMillis, block)

/** Runs [action] once the main thread's message queue is idle. */
fun runWhenIdle(action: () -> Unit) {
    runOnMainThread {
        Looper.myQueue().addIdleHandler {
            action()
            false
        }
    }
}
