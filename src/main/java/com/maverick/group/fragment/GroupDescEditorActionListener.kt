/*
 * Handles the keyboard's Done action by calling updateGroupDesc and returning true to consume it.
 * Any other action returns false.
 */
package com.maverick.group.fragment

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

class GroupDescEditorActionListener(val fragment: GroupDescEditFragment) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return if (actionId == EditorInfo.IME_ACTION_DONE) {
            fragment.updateGroupDesc()
            true
        } else {
            false
        }
    }
}
