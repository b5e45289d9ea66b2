package util

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Reports the soft keyboard of the window that holds [activityRootView] opening (with its height in
 * pixels) and closing. The keyboard counts as open while the visible window frame is more than 15%
 * shorter than the root view. Only changes are reported, starting from "closed".
 */
class SoftKeyboardStateHelper(private val activityRootView: View) : ViewTreeObserver.OnGlobalLayoutListener {

    interface SoftKeyboardStateListener {
        fun onSoftKeyboardOpened(keyboardHeightInPx: Int)
        fun onSoftKeyboardClosed()
    }

    val listeners: MutableList<SoftKeyboardStateListener> = mutableListOf()

    var isSoftKeyboardOpened = false
        private set

    init {
        activityRootView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        val frame = Rect()
        activityRootView.getWindowVisibleDisplayFrame(frame)
        val rootHeight = activityRootView.rootView.height
        val keyboardHeight = rootHeight - frame.bottom
        val opened = keyboardHeight > rootHeight * 0.15f
        if (opened == isSoftKeyboardOpened) return
        isSoftKeyboardOpened = opened
        listeners.toList().forEach {
            if (opened) it.onSoftKeyboardOpened(keyboardHeight) else it.onSoftKeyboardClosed()
        }
    }
}
