/*
 * Immutable record of a resumed continuation's result, with optional cancel handler, callback,
 * idempotent-resume value and cause.
 */
package kotlinx.coroutines

private data class CompletedContinuation(
   @JvmField val result: Any?,
   @JvmField val cancelHandler: CancelHandler? = null,
   @JvmField val onCancellation: ((cause: Throwable) -> Unit)? = null,
   @JvmField val idempotentResume: Any? = null,
   @JvmField val cancelCause: Throwable? = null
)
