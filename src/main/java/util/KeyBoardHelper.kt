package util

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Watches the window that holds [view] for the soft keyboard height and tells every listener each
 * new height in pixels (0 once the keyboard is closed). The keyboard counts as shown while the
 * visible window frame is more than 15% shorter than the root view. Listeners hear only changes,
 * starting from a closed keyboard.
 */
class KeyBoardHelper(private val view: View) : ViewTreeObserver.OnGlobalLayoutListener {

    interface OnKeyboardHeightChangedListener {
        fun onKeyboardHeightChanged(height: Int)
    }

    val listeners: MutableList<OnKeyboardHeightChangedListener> = mutableListOf()

    private var keyboardHeight = 0

    init {
        view.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        val frame = Rect()
        view.getWindowVisibleDisplayFrame(frame)
        val rootHeight = view.rootView.height
        val covered = rootHeight - frame.bottom
        val height = if (covered > rootHeight * 0.15f) covered else 0
        if (height != keyboardHeight) {
            keyboardHeight = height
            listeners.toList().forEach { it.onKeyboardHeightChanged(height) }
        }
    }
}
