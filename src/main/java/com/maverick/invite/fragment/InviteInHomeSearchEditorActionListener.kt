/*
 * Starts a search in the home invite search fragment when the keyboard's search or done action
 * fires.
 */
package com.maverick.invite.fragment

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

class InviteInHomeSearchEditorActionListener(
    private val fragment: InviteInHomeSearchFragment
) : TextView.OnEditorActionListener {
    override fun onEditorAction(textView: TextView?, keyCode: Int, keyEvent: KeyEvent?): Boolean {
        // Returning true consumes the action; returning false leaves any other action to default
        // handling.
        return if (keyCode == EditorInfo.IME_ACTION_SEARCH || keyCode == EditorInfo.IME_ACTION_DONE) {
            fragment.search()
            true
        } else {
            false
        }
    }
}
