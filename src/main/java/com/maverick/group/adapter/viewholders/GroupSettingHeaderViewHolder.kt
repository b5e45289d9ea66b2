/*
 * Header row of the group settings list, holding the group info entry, the pop-up party entry and
 * two mute switches. Construction reads the group once from GroupManager. It then decides, from
 * admin status or a public group that allows renaming, whether the info entry shows a ripple and
 * responds to taps. Both entries navigate with the group id under "arg_group_id", and the switches
 * hand mute changes to GroupViewModel.
 */
package com.maverick.group.adapter.viewholders

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import app.chat.canChangeName
import app.chat.isPublic
import app.group.rooms.isGroupAdmin2
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.kotlin_ext.clicks
import com.maverick.base.kotlin_ext.dpToPx
import com.maverick.base.util.RippleUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.group.viewmodel.GroupSettingViewModel
import com.maverick.common.group.viewmodel.GroupViewModel
import com.maverick.group.manager.GroupManager
import com.maverick.lobby.R
import community.banner.HomeNavigator

class GroupSettingHeaderViewHolder(
    parent: ViewGroup,
    internal val groupId: String,
    internal val groupViewModel: GroupViewModel,
    groupSettingViewModel: GroupSettingViewModel,
    context: Context = parent.context,
    internal val containerView: View = LayoutInflateUtil.inflate2(
        parent,
        R.layout.item_group_setting_header,
        parent, false, "<init>"
    )
) :
    BaseViewHolder(containerView) {

    init {
        var group = GroupManager.getOrCreateGroup(groupId)
        // Example: a non-admin in a public group whose canChangeName is true still gets the ripple
        // and the info link. A non-admin in a non-public group gets neither.
        val canChangeName =
            isGroupAdmin2(group) || (group.canChangeName() && group.isPublic())
        if (canChangeName) {
            RippleUtil.applyRippleBackground(
                containerView.findViewById<View>(R.id.viewGroupInfoRoot),
                4f.dpToPx()
            )
        }
        // The pop-up party entry gets its ripple for every user, with no permission check.
        RippleUtil.applyRippleBackground(
            containerView.findViewById<View>(R.id.groupPopUpPartyRoot),
            4f.dpToPx()
        )

        containerView.findViewById<ConstraintLayout>(R.id.viewGroupInfoRoot)
            .clicks {
                // Uses the value captured at construction, so a later change in admin status takes
                // effect only when a new holder is built.
                if (canChangeName) {
                    HomeNavigator.navigateMain(
                        R.id.action_groupSettingFragment_to_groupInfoFragment, bundleOf(
                            "arg_group_id" to groupId
                        )
                    )
                }
            }

        containerView.findViewById<ConstraintLayout>(R.id.groupPopUpPartyRoot)
            .clicks {
                HomeNavigator.navigateMain(
                    R.id.action_groupSettingFragment_to_groupPopUpPartySettingFragment, bundleOf(
                        "arg_group_id" to groupId
                    )
                )
            }

        // Acts only on a press, so setting the bound state in code sends nothing.
        containerView.findViewById<SwitchCompat>(R.id.groupMuteSwitch)
            .setOnCheckedChangeListener(MuteSwitchListener(this))

        // Unlike the mute switch, this listener fires on every change of the checked state,
        // including one set from code, and passes the new state to mutePopUpParty.
        containerView.findViewById<SwitchCompat>(R.id.groupMutePopUpPartySwitch)
            .setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    groupViewModel.mutePopUpParty(group.groupId, true)
                } else {
                    groupViewModel.mutePopUpParty(group.groupId, false)
                }
            }
    }

    companion object {
        const val VIEW_TYPE = 0
    }
}
