package com.maverick.mtask

import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

// Scope backed by a single thread so database work runs sequentially
val dbScope: CoroutineScope by lazy {
    val single = Executors.newSingleThreadExecutor()
    CoroutineScope(SupervisorJob() + single.asCoroutineDispatcher())
}

/**
 * Failures from block never escape the coroutine; with no error handler they are silently dropped,
 * and SupervisorJob keeps one failure from cancelling later jobs.
 */
fun launchDbScope(block: suspend () -> Unit, error: (suspend (Throwable) -> Unit)? = null) {
    dbScope.launch {
        // runCatching also catches CancellationException, so cancellation is reported to error
        // like any other failure.
        val result = runCatching { block() }
        result.exceptionOrNull()?.let {
            error?.invoke(it)
        }
    }
}
