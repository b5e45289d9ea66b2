/*
 * A failure callback that ignores the Throwable it gets, runs onFailure, then posts
 * HideWaitingOnFailureRunnable to the main thread to hide the waiting frame.
 */
package com.maverick.peek_ui.widget

import com.maverick.base.util.MainThreadHandler

internal class PeekShareViewReadyToShareVideoClosure2x2(
    private val onFailure: () -> Unit,
    private val peekShareView: PeekShareView
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        onFailure()
        MainThreadHandler.instance
            .post(HideWaitingOnFailureRunnable(peekShareView))
    }
}
