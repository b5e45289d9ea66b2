/*
 * Title row variant whose edit button opens the member demote screen, and only for the group host.
 * The group is read once at construction. Host status then decides the flat ripple, and each tap
 * checks it again before navigating with the group id. It inflates the same title layout as
 * GroupMemberEditViewHolder but checks isHost rather than admin status.
 */
package com.maverick.group.adapter.viewholders

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import app.chat.isHost
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.kotlin_ext.NoneState
import com.maverick.base.kotlin_ext.Present
import com.maverick.base.kotlin_ext.clicks
import com.maverick.base.util.RippleUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.group.viewmodel.GroupSettingViewModel
import com.maverick.group.manager.GroupManager
import com.maverick.lobby.R
import community.banner.HomeNavigator

class GroupSettingTitleViewHolder(
    private val groupSettingViewModel: GroupSettingViewModel,
    internal val groupId: String,
    parent: ViewGroup,
    internal val containerView: View = LayoutInflateUtil.inflate2(
        parent,
        R.layout.item_group_setting_title,
        parent, false, "<init>"
    ),
    internal val context: Context = parent.context
) :
    BaseViewHolder(containerView) {

    init {
        val group = GroupManager.getOrCreateGroup(groupId)
        // A holder built for a non-host keeps the button without a ripple for its whole life.
        if (group.isHost()) {
            RippleUtil.applyRippleBackground(
                containerView.findViewById<View>(R.id.groupMemberEditBtn),
                0f
            )
            Present(Unit)
        } else {
            NoneState
        }

        containerView.findViewById<TextView>(R.id.groupMemberEditBtn)
            .clicks {
                if (group.isHost()) {
                    // Unlike the edit holder, this goes to the demote screen, not member edit.
                    HomeNavigator.navigateMain(
                        R.id.action_groupSettingFragment_to_groupMemberDemoteFragment, bundleOf(
                            "arg_group_id" to groupId
                        )
                    )
                    Present(Unit)
                } else {
                    NoneState
                }
            }
    }
}
