/*
 * Resumes a suspended coroutine with the result, or the exception thrown, of running block on the
 * ready Context.
 */
package app.callback

import android.content.Context
import kotlinx.coroutines.CancellableContinuation

internal class ContextResumer(private val continuation: CancellableContinuation<Any?>, private val block: (Context) -> Any?) : ContextListener {
    override fun onContextReady(context: Context) {
        continuation.resumeWith(runCatching { block(context) })
    }
}
