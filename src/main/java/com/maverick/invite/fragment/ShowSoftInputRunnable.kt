/*
 * Focuses the fragment's etInput field and opens the soft keyboard for it, with the flags from
 * SearchPreloadTimerTask.
 */
package com.maverick.invite.fragment

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.maverick.chat.mutablechattool.SystemServiceHelper
import com.maverick.lobby.R

class ShowSoftInputRunnable(private val fragment: InviteInRoomSearchFragment) : Runnable {
    override fun run() {
        fragment.apply {
            // Skips everything when the fragment has no view or the field is absent, such as after
            // the view was destroyed.
            if (view?.findViewById<View>(R.id.etInput) != null) {
                (SystemServiceHelper.getSystemServiceOrThrow(
                    view?.findViewById<View>(R.id.etInput) as EditText,
                    Context.INPUT_METHOD_SERVICE,
                    "null cannot be cast to non-null type android.view.inputmethod.InputMethodManager"
                ) as InputMethodManager)
                    .apply {
                        (view?.findViewById<View>(R.id.etInput) as EditText).requestFocus()
                        // Focus is requested first because the input method shows only for the
                        // focused view; flag 0 adds no show modifiers.
                        showSoftInput(
                            view?.findViewById(R.id.etInput),
                            SearchPreloadTimerTask.SHOW_SOFT_INPUT_FLAGS
                        )
                    }
            }
        }

    }
}
