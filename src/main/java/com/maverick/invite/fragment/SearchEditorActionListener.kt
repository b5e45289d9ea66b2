/*
 * Hides the soft keyboard through the fragment when the IME action is Done or Search.
 */
package com.maverick.invite.fragment

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

class SearchEditorActionListener(private val fragment: InviteInRoomSearchFragment) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        var eventProcessed = false
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH) {
            eventProcessed = true
            fragment.hideSoftInput()
        }
        // True consumes the action; any other action returns false, so the default handling still
        // runs.
        return eventProcessed
    }
}
