package com.maverick.base.util

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Watches the window of [rootView] for the soft keyboard and tells its listeners when the
 * keyboard opens (with its height in pixels) and when it closes. The keyboard counts as open when
 * the IME insets say so, or, where insets are not available, when the visible part of the window
 * is more than 15% shorter than the window. Call [release] (or [destroy]) when the view goes away.
 */
class ChatMessageState(rootView: View?) {

    /**
     * Told about the keyboard. Each event is delivered under each of its names, so a listener
     * implements the pair it uses: onKeyboardShown/onKeyboardHidden, onKeyboardOpened/
     * onKeyboardClosed, hideDoneButton/showDoneButton, onCollapse/onExpand or
     * onPositionChanged/onDataChanged. The first of each pair gets the keyboard height.
     */
    interface KeyboardVisibilityListener {
        fun onKeyboardShown(keyboardHeight: Int) {}
        fun onKeyboardHidden() {}

        fun onKeyboardOpened(keyboardHeight: Int) {}
        fun onKeyboardClosed() {}

        fun hideDoneButton(keyboardHeight: Int) {}
        fun showDoneButton() {}

        fun onCollapse(keyboardHeight: Int) {}
        fun onExpand() {}

        fun onPositionChanged(keyboardHeight: Int) {}
        fun onDataChanged() {}
    }

    /** The listeners of one detector. */
    class Listeners {
        private val items = CopyOnWriteArrayList<KeyboardVisibilityListener>()

        fun addListener(listener: KeyboardVisibilityListener) {
            items.addIfAbsent(listener)
        }

        fun removeListener(listener: KeyboardVisibilityListener) {
            items.remove(listener)
        }

        fun add(listener: KeyboardVisibilityListener) = addListener(listener)

        fun remove(listener: KeyboardVisibilityListener) = removeListener(listener)

        fun register(listener: KeyboardVisibilityListener) = addListener(listener)

        fun unregister(listener: KeyboardVisibilityListener) = removeListener(listener)

        internal fun clear() = items.clear()

        internal fun dispatchShown(keyboardHeight: Int) {
            for (l in items) {
                l.onKeyboardShown(keyboardHeight)
                l.onKeyboardOpened(keyboardHeight)
                l.hideDoneButton(keyboardHeight)
                l.onCollapse(keyboardHeight)
                l.onPositionChanged(keyboardHeight)
            }
        }

        internal fun dispatchHidden() {
            for (l in items) {
                l.onKeyboardHidden()
                l.onKeyboardClosed()
                l.showDoneButton()
                l.onExpand()
                l.onDataChanged()
            }
        }
    }

    /** The listeners; the other names below are the same list. */
    val listeners = Listeners()
    val observer: Listeners get() = listeners
    val keyboardObserver: Listeners get() = listeners
    val keyboardListeners: Listeners get() = listeners
    val visibilityObserver: Listeners get() = listeners
    val visibilityHelper: Listeners get() = listeners
    val keyboardWatcher: Listeners get() = listeners

    /** Whether the keyboard is open now. */
    var isShowing: Boolean = false
        private set

    val isKeyboardShown: Boolean get() = isShowing
    val isKeyboardVisible: Boolean get() = isShowing

    /** Height of the open keyboard in pixels, 0 while it is closed. */
    var keyboardHeight: Int = 0
        private set

    private var view: View? = rootView

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { check() }

    init {
        rootView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
    }

    private fun check() {
        val v = view ?: return
        val height = measureKeyboard(v)
        val shown = height > 0
        if (shown == isShowing && (!shown || height == keyboardHeight)) {
            return
        }
        isShowing = shown
        keyboardHeight = height
        if (shown) {
            listeners.dispatchShown(height)
        } else {
            listeners.dispatchHidden()
        }
    }

    private fun measureKeyboard(v: View): Int {
        val insets = ViewCompat.getRootWindowInsets(v)
        if (insets != null && insets.isVisible(WindowInsetsCompat.Type.ime())) {
            val ime = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            val bars = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            val h = ime - bars
            if (h > 0) {
                return h
            }
        }
        val frame = Rect()
        v.getWindowVisibleDisplayFrame(frame)
        val windowHeight = v.rootView.height
        if (windowHeight <= 0) {
            return 0
        }
        val diff = windowHeight - frame.bottom
        return if (diff > windowHeight * 0.15f) diff else 0
    }

    /** Stops watching and forgets all listeners. */
    fun release() {
        view?.viewTreeObserver?.let {
            if (it.isAlive) {
                it.removeOnGlobalLayoutListener(layoutListener)
            }
        }
        view = null
        listeners.clear()
    }

    fun destroy() = release()
}
