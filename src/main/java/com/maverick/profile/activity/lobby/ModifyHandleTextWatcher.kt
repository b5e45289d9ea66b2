/*
 * Keeps the handle field in shape after every edit. It clears a shown error, puts a leading "@"
 * back if the text no longer has one, and greys out the done button while nothing but "@" is
 * entered (green otherwise). All of this work is done in afterTextChanged, and the other two
 * callbacks are empty.
 */
package com.maverick.profile.activity.lobby

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.maverick.base.widget.ShapeView
import com.maverick.lobby.R

class ModifyHandleTextWatcher(val activity: ModifyHandleActivity) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
        // Checking the tip's text first means showHandleError is only called while an error is
        // actually shown, not on every keystroke.
        if (activity.findViewById<TextView>(R.id.modifyHandleErrorTip).text.toString().isNotEmpty()) {
            activity.showHandleError("")
        }

        if (!activity.findViewById<EditText>(R.id.modifyHandleEt).text.toString().contains("@")) {
            // selectionEnd can be -1 when the field has no selection, so it is floored at 0 before
            // the +1 below.
            val cursor = activity.findViewById<EditText>(R.id.modifyHandleEt).selectionEnd.coerceAtLeast(0)
            activity.findViewById<EditText>(R.id.modifyHandleEt)
                .setText("@" + activity.findViewById<EditText>(R.id.modifyHandleEt).text)
            // Cursor keeps its place in the text, shifted past the restored "@" so typing continues
            // behind it; the length filter may have cut the last character, so it stays in range.
            activity.findViewById<EditText>(R.id.modifyHandleEt).let { it.setSelection((cursor + 1).coerceAtMost(it.length())) }
        }

        // Trimming makes "@" followed only by spaces, such as "@  ", count as empty and grey the
        // button.
        if (activity.findViewById<EditText>(R.id.modifyHandleEt).text.toString().trim() == "@") {
            activity.findViewById<ShapeView>(R.id.modifyHandleDone).setSolidColor(Color.parseColor("#CDCDCD"))
        } else {
            activity.findViewById<ShapeView>(R.id.modifyHandleDone).setSolidColor(Color.parseColor("#34FF60"))
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
    }
}
