/*
 * A coroutine stack frame that returns the caller frame and stack trace element it was built with.
 */
package app.coroutine.debug

import kotlin.coroutines.jvm.internal.CoroutineStackFrame

class StackTraceFrame(
    override val callerFrame: CoroutineStackFrame?,
    @JvmField val stackTraceElement: StackTraceElement?
) : CoroutineStackFrame {
    override fun getStackTraceElement(): StackTraceElement? = stackTraceElement
}
