/*
 * Re-checks the handle field after every edit. It clears any visible error tip, puts back a
 * missing "@", and styles the Done button as inactive or active based on text length. Each step
 * looks views up again from the fragment's root view.
 */
package com.maverick.setting.fragment

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.maverick.lobby.R

class HandleTextWatcher(
    val fragment: SetHandleFragment
) : TextWatcher {

    override fun afterTextChanged(s: Editable) {
        with(fragment) {
            // The tip is cleared only when it currently shows text, so ordinary edits do not call
            // showErrorTip.
            if ((view?.findViewById<View>(R.id.textSetHandleErrorTip) as TextView).text.toString().isNotEmpty()) {
                showErrorTip("")
            }
            // The handle always keeps its leading "@"
            if (!(view?.findViewById<View>(R.id.editSetHandle) as EditText).text.toString().contains("@", false)) {
                // Example: deleting the "@" from "@bob" leaves "bob" with the cursor at 3. setText
                // restores "@bob" and the selection moves to 4, so the cursor stays after the same
                // character.
                val editSetHandle = view?.findViewById<View>(R.id.editSetHandle) as EditText
                val cursor = editSetHandle.selectionEnd
                // setText calls this watcher again. The nested pass finds the "@" and skips this
                // branch, so the re-entry stops after one level.
                editSetHandle.setText("@${(view?.findViewById<View>(R.id.editSetHandle) as EditText).text}")
                (view?.findViewById<View>(R.id.editSetHandle) as EditText).setSelection(cursor + 1)
            }
            // A length of 1 or less means only the "@" or nothing is present, so Done is shown
            // gray. Any character after it switches Done to black text on the green background.
            if ((view?.findViewById<View>(R.id.editSetHandle) as EditText).text.toString().length <= 1) {
                (view?.findViewById<View>(R.id.textDone) as TextView).setTextColor(Color.parseColor("#9b9aa1"))
                (view?.findViewById<View>(R.id.viewDone) as FrameLayout).setBackgroundResource(R.drawable.gray_btn_bg)
            } else {
                (view?.findViewById<View>(R.id.textDone) as TextView).setTextColor(Color.parseColor("#000000"))
                (view?.findViewById<View>(R.id.viewDone) as FrameLayout).setBackgroundResource(R.drawable.bg_and_ripple_green_btn)
            }
        }

    }

    /**
     * TextWatcher requires these callbacks; all the work happens in afterTextChanged.
     */
    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }
}
