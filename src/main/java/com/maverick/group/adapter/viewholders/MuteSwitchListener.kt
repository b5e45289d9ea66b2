/*
 * Handles the group mute switch, whose checked state means not muted, so the value is inverted
 * before muting and again when resyncing from GroupManager.
 */
package com.maverick.group.adapter.viewholders

import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import com.maverick.base.kotlin_ext.observe
import com.maverick.group.manager.GroupManager
import com.maverick.lobby.R

class MuteSwitchListener(val header: GroupSettingHeaderViewHolder) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Programmatic setChecked, such as the resync, is not a press, so it is ignored.
        if (buttonView.isPressed) {
            header.observe(header.groupViewModel.groupMute(header.groupId, !isChecked)) {
                (header.containerView?.findViewById<View>(R.id.groupMuteSwitch) as SwitchCompat).isChecked =
                    !GroupManager.isGroupMuted(header.groupId)
            }
        }
    }
}
