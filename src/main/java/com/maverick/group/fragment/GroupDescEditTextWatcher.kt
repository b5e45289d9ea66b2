/*
 * After each text change, asks the fragment to refresh its description state through
 * updateDescriptionState.
 */
package com.maverick.group.fragment

import android.text.Editable
import com.maverick.base.widget.listener.SimpleTextWatcher

class GroupDescEditTextWatcher(val fragment: GroupDescEditFragment) : SimpleTextWatcher() {
    override fun afterTextChanged(s: Editable?) {
        fragment.updateDescriptionState()
    }
}
