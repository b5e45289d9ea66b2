/*
 * Title row of the group settings list, with an edit button that only a group admin can use. At
 * construction it fetches the group once from GroupManager, gives admins a flat ripple on the
 * button, and hooks a click that opens the member edit screen with the group id. It shares its
 * layout and button id with GroupSettingTitleViewHolder, which sends the same button to a
 * different screen.
 */
package com.maverick.group.adapter.viewholders

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import app.group.rooms.isGroupAdmin2
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.kotlin_ext.NoneState
import com.maverick.base.kotlin_ext.Present
import com.maverick.base.kotlin_ext.clicks
import com.maverick.base.util.RippleUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.group.viewmodel.GroupSettingViewModel
import com.maverick.common.group.viewmodel.GroupViewModel
import com.maverick.group.manager.GroupManager
import com.maverick.lobby.R
import community.banner.HomeNavigator

class GroupMemberEditViewHolder(
    private val groupSettingViewModel: GroupSettingViewModel,
    internal val groupViewModel: GroupViewModel,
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
        // Admin status decides the ripple only once, here, so a holder built for a non-admin keeps
        // a plain button.
        if (isGroupAdmin2(group)) {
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
                // Each tap checks admin status again against the group object fetched above, so a
                // tap from a non-admin does nothing.
                if (isGroupAdmin2(group)) {
                    HomeNavigator.navigateMain(
                        R.id.action_groupSettingFragment_to_groupMemberEditFragment, bundleOf(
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
