/*
 * Hides the keyboard when the demote search field sends its search action.
 */
package com.maverick.group.fragment

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.maverick.base.util.KeyboardUtils

class GroupMemberDemoteEditorActionListener(val fragment: GroupMemberDemoteFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            KeyboardUtils.hideKeyboard(fragment.requireActivity())
            // Returning true marks the search action as handled; any other action returns false so
            // default handling still runs.
            return true
        }
        return false
    }

}
