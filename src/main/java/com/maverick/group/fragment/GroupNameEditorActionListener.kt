/*
 * Handles the keyboard's Done action by passing the fragment to
 * GroupNameEditFragment.submitGroupName and returning true. Any other action returns false.
 */
package com.maverick.group.fragment

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

class GroupNameEditorActionListener(val fragment: GroupNameEditFragment) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return if (actionId == EditorInfo.IME_ACTION_DONE) {
            GroupNameEditFragment.submitGroupName(fragment)
            true
        } else {
            false
        }
    }
}
