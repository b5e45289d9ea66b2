/*
 * Keeps the bio character counter in step with the modifyBriefWordEt field, and clears the
 * offensive-content tip whenever the text changes.
 */
package com.maverick.profile.activity.lobby

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R

class ModifyBriefWordTextWatcher(val activity: ModifyBriefWordActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }


    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        var length = activity.findViewById<EditText>(R.id.modifyBriefWordEt).text.length
        // The displayed count is capped at 280, so a 300-character text still reads 280/280.
        if (length > 280) length = 280
        activity.findViewById<TextView>(R.id.briefWordCountTv)?.text =
            "$length/${280}"
    }

    override fun afterTextChanged(s: Editable?) {
        // Hides the tip that ModifyBriefWordResponseObserver sets, so it disappears as soon as the
        // user edits.
        activity.findViewById<TextView>(R.id.modifyBriefWordErrorTip).setVisible(false)

    }
}
