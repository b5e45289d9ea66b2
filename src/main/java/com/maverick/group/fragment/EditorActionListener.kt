package com.maverick.group.fragment

import android.text.Editable
import com.maverick.base.widget.listener.SimpleTextWatcher

/**
 * Recolours the done button of the group name editor whenever the name text changes.
 */
class EditorActionListener(val fragment: GroupNameEditFragment) : SimpleTextWatcher() {
    override fun afterTextChanged(editable: Editable?) {
        fragment.updateDoneButtonState()
    }
}
