/*
 * Writes the invitation-approval result back to its switch, holding settingSwitchFromServer true
 * during setChecked so the switch's listener returns early instead of sending again.
 */
package com.maverick.group.fragment

import androidx.appcompat.widget.SwitchCompat
import com.maverick.lobby.R

internal class GroupAdminSettingFragmentSetListenerClosure3x1(val fragment: GroupAdminSettingFragment) : (Boolean) -> Unit {
    override fun invoke(isChecked: Boolean) {
        fragment.settingSwitchFromServer = true
        fragment.requireView().findViewById<SwitchCompat>(R.id.groupInvitePermissionSwitch)
            .setChecked(isChecked)
        fragment.settingSwitchFromServer = false
    }
}
