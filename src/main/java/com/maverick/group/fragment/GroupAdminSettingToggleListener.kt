/*
 * Sends the allow-change-name switch state for the fragment's group, fetched or created through
 * GroupManager, and observes the result with a fragment closure.
 */
package com.maverick.group.fragment

import android.widget.CompoundButton
import com.maverick.base.kotlin_ext.observe
import com.maverick.group.manager.GroupManager

class GroupAdminSettingToggleListener(val fragment: GroupAdminSettingFragment) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        with(fragment) {
            if (button.isPressed) {
                // Checked is sent as 1 and unchecked as 2; calls from code are skipped because the
                // button is not pressed.
                observe(
                    viewModel.groupAllowChangeName(GroupManager.getOrCreateGroup(getGroupId()),
                        if (isChecked) 1 else 2),
                    GroupAdminSettingFragmentSetListenerClosure2x1(this)
                )
            }
        }
    }
}
