/*
 * Applies a change-name result to the fragment's switch. It raises settingSwitchFromServer around
 * setChecked because SwitchCompat calls its listener synchronously on a state change, and the flag
 * stops that listener from sending another request.
 */
package com.maverick.group.fragment

import androidx.appcompat.widget.SwitchCompat
import com.maverick.base.database.entity.Group
import com.maverick.lobby.R
import app.chat.canChangeName

internal class GroupAdminSettingFragmentSetListenerClosure2x1(val fragment: GroupAdminSettingFragment) : (Group) -> Unit {
    override fun invoke(group: Group) {
        fragment.settingSwitchFromServer = true
        fragment.requireView().findViewById<SwitchCompat>(R.id.groupAllowChangeSwitch)
            .setChecked(group.canChangeName())
        fragment.settingSwitchFromServer = false
    }

}
