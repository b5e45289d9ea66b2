/*
 * Focuses the fragment's etInput and asks the input method manager to show the soft keyboard for
 * it, doing nothing when the fragment view or the field is absent.
 */
package com.maverick.invite.fragment

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.maverick.chat.mutablechattool.SystemServiceHelper
import com.maverick.lobby.R

class ShowKeyboardRunnable(private val fragment: InviteInHomeSearchFragment) : Runnable {

    override fun run() {
        if (fragment.view?.findViewById<View>(R.id.etInput) != null) {
            (SystemServiceHelper.getSystemServiceOrThrow(
                fragment.view?.findViewById<EditText>(R.id.etInput),
                Context.INPUT_METHOD_SERVICE,
                "null cannot be cast to non-null type android.view.inputmethod.InputMethodManager"
            ) as InputMethodManager)
                .also {
                    // Focus is requested before showSoftInput because the input method needs the
                    // target view to hold focus.
                    fragment.view!!.findViewById<EditText>(R.id.etInput).requestFocus()
                    it.showSoftInput(fragment.view?.findViewById<View>(R.id.etInput), 0)
                }
        }
    }
}
