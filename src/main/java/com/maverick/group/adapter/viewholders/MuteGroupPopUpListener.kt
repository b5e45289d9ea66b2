/*
 * Handles the pop-up party mute switch in the group settings header: a user toggle asks the view
 * model to change the setting, then resets the switch from GroupManager's stored state and, when
 * muting, reports an analytics event with the group's member count.
 */
package com.maverick.group.adapter.viewholders

import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import com.maverick.base.database.entity.Group
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.base.thirdparty.amplitude.PopupPartyAmp
import com.maverick.base.util.LogUtil
import com.maverick.group.manager.GroupManager
import com.maverick.lobby.R
import kotlin.jvm.internal.Ref

class MuteGroupPopUpListener(
    val header: GroupSettingHeaderViewHolder,
    val group: Ref.ObjectRef<Group>
): CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // 免打扰 统计
        if (buttonView.isPressed) {
            header.observe(header.groupViewModel.mutePopUpParty(header.groupId, isChecked)) {
                (header.containerView?.findViewById<View>(R.id.groupMutePopUpPartySwitch) as SwitchCompat).isChecked =
                    GroupManager.isPopupPartyMuted(header.groupId)
                if (isChecked) {
                    // Member count is read through the Ref when the result arrives, so it reflects
                    // the group held at that moment.
                    val params = arrayOf(
                        "group_id" to header.groupId,
                        "numofpeople" to group.element.memberCount
                    )
                    val jsonObject = AmplitudeTracker.toJsonObject(*params)
                    AmplitudeTracker.trackEvent("mute_group_popup_party", jsonObject)
                    LogUtil.info(
                        PopupPartyAmp.TAG,
                        "muteGroupPopupPartyReport()--- " +
                                " jsonObject =  $jsonObject"
                    )
                }
            }
        }
    }
}
