package com.maverick.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

/**
 * EditText that reports the back key pressed while the soft keyboard is showing (onKeyPreIme),
 * before the keyboard closes, so a screen can close itself together with the keyboard. One
 * listener at a time; each setOnPreImeListener replaces the previous one.
 */
class PreImeEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /** Returns true when it handled the back press; false lets the keyboard close as usual. */
    fun interface OnPreImeListener {
        fun onPreIme(): Boolean
    }

    private var onBack: (() -> Boolean)? = null

    fun setOnPreImeListener(listener: OnPreImeListener?) {
        onBack = listener?.let { { it.onPreIme() } }
    }

    fun setOnPreImeListener(listener: PreImeListener?) {
        onBack = listener?.let { { it.onPreBack(); true } }
    }

    /**
     * A lambda listener: returning false lets the keyboard handle back; any other result
     * (true, or nothing) counts as handled.
     */
    fun setOnPreImeListener(listener: () -> Any?) {
        onBack = { listener() != false }
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        val callback = onBack
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && callback != null) {
            if (callback()) return true
        }
        return super.onKeyPreIme(keyCode, event)
    }
}
