/*
 * Keeps the nickname screen's Done button in step with the EditText. afterTextChanged restyles
 * textDone and viewDone for empty versus non-empty text, then may reset the error tip; the other
 * two callbacks do nothing.
 */
package com.maverick.setting.fragment

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.maverick.lobby.R

class NicknameTextWatcher(private val fragment: SetNickNameFragment) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // The text is read from the EditText in the fragment's view rather than from s; the view
        // must exist, or the !! throws.
        val str = fragment.view!!.findViewById<EditText>(R.id.editSetNickName).text.toString()
        // Empty and blank differ here: text of three spaces takes the non-empty style below but
        // does not reset the error tip.
        if (str.isEmpty()) {
            fragment.view!!.findViewById<TextView>(R.id.textDone).setTextColor(Color.parseColor("#9b9aa1"))
            fragment.view!!.findViewById<FrameLayout>(R.id.viewDone).setBackgroundResource(R.drawable.gray_btn_bg)
        } else {

            fragment.view!!.findViewById<TextView>(R.id.textDone).setTextColor(Color.parseColor("#000000"))
            fragment.view!!.findViewById<FrameLayout>(R.id.viewDone).setBackgroundResource(R.drawable.bg_and_ripple_green_btn)
        }
        // Reset the error tip once the nickname is not blank
        if (fragment.view!!.findViewById<EditText>(R.id.editSetNickName).text.toString().isNotBlank()) {
            fragment.showErrorTip("")
        }

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

}
