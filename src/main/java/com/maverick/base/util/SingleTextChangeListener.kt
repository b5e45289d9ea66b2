package com.maverick.base.util

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Reports the text of [editText] once typing pauses: [callback] gets the text [duration] ms after
 * the last change, so a burst of keystrokes gives a single call.
 */
class SingleTextChangeListener(
    private val editText: EditText,
    private val duration: Long,
    private val callback: (String) -> Unit
) : TextWatcher {

    private val report = Runnable { callback(editText.text?.toString() ?: "") }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        editText.removeCallbacks(report)
        editText.postDelayed(report, duration)
    }
}
