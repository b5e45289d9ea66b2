/*
 * Runs onFailure, then posts a HideWaitingRunnable for the PeekShareView to the main thread;
 * unlike the 2x2 variant, it receives no error.
 */
package com.maverick.peek_ui.widget

import com.maverick.base.util.MainThreadHandler

internal class PeekShareViewReadyToShareVideoClosure3(
    private val onFailure: () -> Unit,
    private val peekShareView: PeekShareView
) : () -> Unit {

    override fun invoke() {
        onFailure()
        MainThreadHandler.instance
            .post(HideWaitingRunnable(peekShareView))
    }
}
