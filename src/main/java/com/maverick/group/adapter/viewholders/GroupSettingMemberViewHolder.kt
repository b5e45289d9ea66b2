/*
 * Row holder for a group member in group settings that inflates the member layout itself and
 * exposes it as the LayoutContainer view. Tapping the row opens the member's profile, built from
 * groupUser's user proto.
 */
package com.maverick.group.adapter.viewholders

import kotlinx.android.extensions.LayoutContainer
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.maverick.base.entity.GroupUser
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.kotlin_ext.setOnClickSpaceListener
import com.maverick.base.modules.ProfileModule
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import app.mapper.ProtoMapper

class GroupSettingMemberViewHolder(
    parent: ViewGroup,
    override val containerView: View = LayoutInflater.from(parent.context).inflate(
        R.layout.item_group_setting_group_member,
        parent,
        false
    ),
    context: Context = parent.context,
) : BaseViewHolder(containerView), LayoutContainer {

    /**
     * Must be set when binding. It is read only when the row is tapped, so a rebound row opens the
     * new member.
     */
    lateinit var groupUser: GroupUser

    init {
        // The profile is built inside the listener, not here, because groupUser is not yet
        // assigned while init runs.
        itemView.setOnClickSpaceListener {
            ProfileModule.getService().toProfileAct(
                itemView.context,
                UserProfileIntent(
                    ProtoMapper.toUserWithFlag(groupUser.userPB)
                )
            )
        }
    }
}
