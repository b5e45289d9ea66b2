/*
 * Search header view made of a text field, a clear icon and a cancel label, which passes its
 * events to lambdas the caller sets. The layout is inflated in init, but no listener exists until
 * binds() is called, so owners must call it once after construction. Typing goes through the text
 * watcher to onTextChanged, the keyboard search key goes to onSearchUserClick, and the cancel tap
 * goes to onCancelClick. Each lambda is optional, and a null one makes its event a no-op.
 */
package com.maverick.home.widget

import android.content.Context
import android.os.SystemClock
import android.text.Editable
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Checkable
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.base.util.AppContext
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.hideKeyboard
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.KeyboardUtils
import com.maverick.base.util.RippleUtil
import com.maverick.base.widget.listener.SimpleTextWatcher
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.view_more_party_search_header.view.*

class MorePartySearchHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    // Receives the trimmed field text after every edit, including the empty string that the clear
    // icon produces.
    var onTextChanged: ((text: String) -> Unit)? = null

    // Receives the trimmed query only when the keyboard's search action fires, not on each
    // keystroke.
    var onSearchUserClick: ((query: String) -> Unit)? = null

    var onCancelClick: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_more_party_search_header, this, true)
    }

    private fun searchUser(query: String) {
        onSearchUserClick?.invoke(query)
    }

    fun binds() {
        RippleUtil.applyRippleBackground(textCancel, 0f)
        val cancelView = textCancel
        cancelView.setOnClickListener { view ->
            ClickLogUtil.logClick(view, "it.toString()", "APP_CLICK_TAG")
            val now = SystemClock.uptimeMillis()
            // Ignore repeated taps within 500 ms
            if (ClickTimeTracker.elapsedSinceLastClick(cancelView, now) > 500L || (cancelView as View) is Checkable) {
                // The timestamp is stored only for accepted taps. If the tracker measures from it,
                // taps at 1000, 1300 and 1600 ms behave as follows: the second is dropped, and the
                // third is measured from 1000 (600 ms) and passes.
                cancelView.setLastClickTime(now)
                onCancelClick?.invoke()
            }
        }

        val clearView = imageSearchXIcon
        clearView.setOnClickListener { view ->
            ClickLogUtil.logClick(view, "it.toString()", "APP_CLICK_TAG")
            val now = SystemClock.uptimeMillis()
            // Ignore repeated taps within 500 ms
            if (ClickTimeTracker.elapsedSinceLastClick(clearView, now) > 500L || clearView is Checkable) {
                clearView.setLastClickTime(now)
                // Clearing goes through setText, so the text watcher below fires, reports an empty
                // string and hides this icon.
                editInput.setText("")
            }
        }

        editInput.apply {
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            // Plain text, paired with the search action so the keyboard shows a search key.
            inputType = InputType.TYPE_CLASS_TEXT
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
            postDelayed({
                (AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(
                    InputMethodManager.SHOW_IMPLICIT,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
                KeyboardUtils.hideKeyboard(AppContext.getContext())
            }, 100)
        }
        editInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable) {
                onTextChanged?.invoke(editInput.text.toString().trim())
                // Trimming first means whitespace-only input, such as three spaces, hides the
                // clear icon just as an empty field does.
                imageSearchXIcon.setVisible(
                    !editInput.text.toString().trim().isBlank()
                )
            }

        })

        editInput.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchUser(editInput.findViewById<EditText>(R.id.editInput).text.toString().trim())
                    editInput.hideKeyboard()
                    // Returning true consumes the search action. Any other action returns false,
                    // so the default editor handling still applies.
                    return true
                }
                return false
            }
        })
    }
}
