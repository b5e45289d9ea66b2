/*
 * Debug record for one coroutine: a sequence number, a state string that starts at CREATED, and a
 * weakly held context. Once that context is collected, toString prints it as null.
 */
package app.coroutine.debug

import java.lang.ref.WeakReference

import kotlin.coroutines.CoroutineContext

/**
 * 追踪 协程的状态
 */
class DebugCoroutineInfo(
    context: CoroutineContext,
    frame: StackTraceFrame?,
    val sequenceNumber: Long
) {
    val contextRef = WeakReference(context)

    var state = "CREATED"

    override fun toString(): String {
        return "DebugCoroutineInfo(state=$state,context=${contextRef.get()})"
    }
}
