/*
 * Submits the nickname when the keyboard's Done action fires.
 */
package com.maverick.setting.fragment

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

class NicknameEditorActionListener(private val fragment: SetNickNameFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Returning true consumes Done; any other action returns false, so the editor's default
        // handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            SetNickNameFragment.submitNickName(fragment)
            return true
        }
        return false
    }
}
