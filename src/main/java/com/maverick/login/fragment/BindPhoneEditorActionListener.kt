/*
 * Lets the keyboard's Done action request an SMS code through getSmsCode(false).
 */
package com.maverick.login.fragment

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

internal class BindPhoneEditorActionListener(
    private val owner: BindPhoneFragment
) : TextView.OnEditorActionListener {
    override fun onEditorAction(
        v: TextView?,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        with(owner) {
            // Returning true consumes Done; every other action returns false so it is handled
            // elsewhere.
            return if (actionId == EditorInfo.IME_ACTION_DONE) {
                getSmsCode(false)
                true
            } else false
        }
    }
}
