/*
 * A list row on the group settings screen that opens the member-promotion screen when tapped. By
 * default it inflates the group-member row layout, and it passes the group id under "arg_group_id"
 * in the navigation bundle.
 */
package com.maverick.group.adapter.viewholders

import kotlinx.android.extensions.LayoutContainer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.maverick.base.kotlin_ext.setOnClickSpaceListener
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import community.banner.HomeNavigator

class GroupPromoteViewHolder(
    parent: ViewGroup,
    groupId: String,
    override val containerView: View = LayoutInflater.from(parent.context).inflate(
        R.layout.item_group_setting_group_member,
        parent,
        false
    ),
) : BaseViewHolder(containerView), LayoutContainer {

    init {
        itemView.setOnClickSpaceListener {
            // The group id is captured once, when the holder is built, so the row always opens the
            // screen for that group, even if it is bound again later.
            HomeNavigator.navigateMain(
                R.id.action_groupSettingFragment_to_groupMemberPromoteFragment, bundleOf(
                    "arg_group_id" to groupId
                )
            )
        }
    }
}
