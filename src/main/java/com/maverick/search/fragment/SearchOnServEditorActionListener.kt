/*
 * Runs a user search when the keyboard's Done or Search key is pressed, hiding the keyboard first.
 */
package com.maverick.search.fragment

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

class SearchOnServEditorActionListener(
    private val fragment: SearchOnServFragment
) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        return if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH) {
            fragment.hideKeyboard3()
            fragment.searchUserAction()
            true
        } else {
            // Other action ids return false, so the TextView keeps its default handling.
            false
        }
    }
}
