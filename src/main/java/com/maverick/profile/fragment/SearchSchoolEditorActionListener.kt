/*
 * Hides the soft keyboard of the fragment's activity when the field's Search or Done action key is
 * pressed.
 */
package com.maverick.profile.fragment

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.maverick.base.util.KeyboardUtils

class SearchSchoolEditorActionListener(private val fragment: SearchSchoolFragment) :
    TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        val handle = actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_ACTION_DONE
        if (handle) {
            KeyboardUtils.hideSoftInput(fragment.requireActivity())
        }
        // True marks the action as consumed; any other action returns false and keeps its default
        // handling.
        return handle
    }
}
