/*
 * Submits the handle through SetHandleFragment.modifyHandle when the keyboard's Done action fires.
 * It consumes that action and leaves every other action to default handling.
 */
package com.maverick.setting.fragment

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

class HandleEditorActionListener(val fragment: SetHandleFragment) : TextView.OnEditorActionListener {

    override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            SetHandleFragment.modifyHandle(fragment)
            return true
        }
        // Returning false lets the system handle actions other than Done.
        return false
    }
}
