/*
 * Enables the delete button only while the switch is checked, and disables it whenever unchecked.
 */
package com.maverick.setting.fragment

import android.widget.CompoundButton

internal class DeleteAccountSwitchListener(private val fragment: DeleteAccountFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(bt: CompoundButton, checked: Boolean) {
        fragment.setDeleteButtonEnabled(checked)
    }
}
