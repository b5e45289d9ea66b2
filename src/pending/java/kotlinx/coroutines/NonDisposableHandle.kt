/*
 * Singleton handle with no parent, where dispose does nothing and childCancelled always returns
 * false.
 */
package kotlinx.coroutines

internal object NonDisposableHandle : DisposableHandle, ChildHandle {
    override val parent: Job? get() = null
    override fun childCancelled(cause: Throwable): Boolean = false
    override fun dispose() {}
    override fun toString(): String = "NonDisposableHandle"
}
