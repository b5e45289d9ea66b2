/*
 * A cancel handler that disposes the wrapped handle when invoked and ignores the cause.
 */
package kotlinx.coroutines

private class DisposeOnCancel(
    @JvmField val handle: DisposableHandle
) : CancelHandler() {
    override fun invoke(cause: Throwable?) {
        handle.dispose()
    }
    override fun toString(): String = "DisposeOnCancel[$handle]"
}
