/*
 * Focuses the SearchOnServ input field and asks the input method manager to show the soft keyboard
 * for it. SearchOnServKeyboardTimerTask posts this task to the main thread.
 */
package com.maverick.search.fragment

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.maverick.chat.mutablechattool.SystemServiceHelper
import com.maverick.lobby.R

class SearchOnServShowKeyboardTask(private val fragment: SearchOnServFragment) : Runnable {
    override fun run() {
        // Returns quietly when the fragment has no view or no etInput, so the later !! calls
        // cannot throw during this run.
        if (fragment.view?.findViewById<View?>(R.id.etInput) != null) {
            // The service is looked up through the field itself and cast to InputMethodManager.
            val imm = SystemServiceHelper.getSystemServiceOrThrow(
                fragment.view!!.findViewById<EditText>(
                    R.id.etInput
                ), Context.INPUT_METHOD_SERVICE,
                "null cannot be cast to non-null type android.view.inputmethod.InputMethodManager"
            ) as InputMethodManager
            fragment.view!!.findViewById<EditText>(R.id.etInput)
                .requestFocus()
            imm.showSoftInput(fragment.view?.findViewById<View>(R.id.etInput), 0)
        }
    }

}
