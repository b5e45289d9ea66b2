/*
 * Hides the delegate's view, either with a timed fade or at once, and runs the delegate's start
 * and end actions around the hide.
 */
package com.maverick.base.kotlin_ext

class AutoHideRunnable(private val delegate: ShowAndAutoHideViewDelegate): Runnable {
    override fun run() {
        if (delegate.autoHide) {
            val view = delegate.view
            val duration = delegate.autoHideDuration
            val onStartAction = delegate.onStartSelectAction
            val onEndAction = delegate.onEndSelectAction
            // The start action fires as the fade begins, and the end action fires after alpha
            // reaches 0.
            view.animate().alpha(0f).setDuration(duration)
                .withStartAction(InvokeStartActionRunnable(onStartAction))
                .withEndAction(HideWithAlphaRunnable(onEndAction, view))
                .start()
        } else {
            delegate.onStartSelectAction.invoke()
            fadeView(delegate.view, false)
            delegate.onEndSelectAction.invoke()
        }
    }
}
