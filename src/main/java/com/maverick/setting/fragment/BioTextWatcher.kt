/*
 * Keeps the bio editor's character counter, empty hint and error tip in step with the text as the
 * user types.
 */
package com.maverick.setting.fragment

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R

internal class BioTextWatcher(private val fragment: SetBioFragment, fragment1: SetBioFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // The length is read from the EditText, not from s, and capped so the counter never passes
        // its limit: 300 characters show as 280/280.
        var length = fragment.view?.findViewById<EditText>(R.id.editSetBio)!!.length()
        if (length > 280) {
            length = 280
        }
        fragment.view?.findViewById<TextView>(R.id.textBriefWordCount)?.text = "$length/280"
        // The hint shows only while the field is empty.
        fragment.view?.findViewById<View>(R.id.textEditHint)!!
            .setVisible(fragment.view?.findViewById<EditText>(R.id.editSetBio)!!.length() <= 0)
    }

    /**
     * Any edit hides an error tip left from an earlier attempt.
     */
    override fun afterTextChanged(s: Editable?) {
        fragment.view?.findViewById<View>(R.id.setBioErrorTip)!!.setVisible(false)
    }
}
