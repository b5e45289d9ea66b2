/*
 * Clears the nickname error tip as soon as the user edits the field, so an old error does not stay
 * on screen.
 */
package com.maverick.profile.activity.lobby

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.maverick.lobby.R

class ModifyNickNameTextWatcher(val activity: ModifyNickNameActivity) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
        // The tip's text is checked first, so showErrorTip is skipped while no error is shown.
        if (activity.findViewById<TextView>(R.id.modifyNickNameErrorTip).text.toString().isNotEmpty()) {
            activity.showErrorTip("")
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
    }
}
