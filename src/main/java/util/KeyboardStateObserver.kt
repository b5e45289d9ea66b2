package util

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Watches the window that holds [view] for the soft keyboard opening and closing, and tells every
 * listener the new state (true: shown). The keyboard counts as shown while the visible window frame
 * is more than 15% shorter than the root view. Listeners hear only changes: the observer starts
 * from "hidden", so a screen that opens without the keyboard is not told it closed.
 */
class KeyboardStateObserver(private val view: View) : ViewTreeObserver.OnGlobalLayoutListener {

    val listeners: MutableList<(Boolean) -> Unit> = mutableListOf()

    private var keyboardShown = false

    init {
        view.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        val frame = Rect()
        view.getWindowVisibleDisplayFrame(frame)
        val rootHeight = view.rootView.height
        val shown = rootHeight - frame.bottom > rootHeight * 0.15f
        if (shown != keyboardShown) {
            keyboardShown = shown
            listeners.toList().forEach { it(shown) }
        }
    }
}
