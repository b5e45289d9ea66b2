package com.maverick.base.kotlin_ext

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.Fragment

private fun inputMethodManager(context: Context): InputMethodManager =
    context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

/** Focuses the view and opens the soft keyboard for it. */
fun View.showKeyboard() {
    requestFocus()
    inputMethodManager(context).showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/** Like showKeyboard, but waits until the view is attached and laid out. */
fun View.focusAndShowKeyboard() {
    post { showKeyboard() }
}

fun View.hideKeyboard() {
    inputMethodManager(context).hideSoftInputFromWindow(windowToken, 0)
}

fun Activity.hideKeyboard() {
    val focused = currentFocus ?: window?.decorView ?: return
    inputMethodManager(this).hideSoftInputFromWindow(focused.windowToken, 0)
}

/** Hides the keyboard of the fragment's activity. */
fun hideKeyboard(context: Fragment) {
    context.activity?.hideKeyboard()
}

/**
 * Click-listener feedback slot (called before and/or after the debounce check, like the other
 * feedback names in ClickFeedbackKt.kt).
 */
fun hideKeyboard() = clickFeedback()

/** Whether the soft keyboard covers part of the window that holds [view]. */
fun isKeyboardVisible(view: View): Boolean {
    val root = view.rootView
    val insets = root.rootWindowInsets
    if (insets != null) return insets.isVisible(WindowInsets.Type.ime())
    val visible = Rect()
    root.getWindowVisibleDisplayFrame(visible)
    return root.height - visible.bottom > root.height / 4
}

/** Immersive mode: hides the status and navigation bars until swiped in. */
fun View.hideSystemBars() {
    windowInsetsController?.let {
        it.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
        it.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }
}

/** Reapplies the immersive system UI on this decor view. */
fun View.updateSystemUi() = hideSystemBars()

fun Context.toast(message: CharSequence?) {
    if (message.isNullOrBlank()) return
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

/**
 * Calls [onChanged] with the text once typing has paused for [delayMillis] ms, so a burst of
 * keystrokes gives one call.
 */
fun EditText.afterTextChangedDebounce(delayMillis: Long = 300L, onChanged: (String) -> Unit) {
    var pending: Runnable? = null
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            pending?.let { removeCallbacks(it) }
            val text = s?.toString().orEmpty()
            pending = Runnable { onChanged(text) }.also { postDelayed(it, delayMillis) }
        }
    })
}
