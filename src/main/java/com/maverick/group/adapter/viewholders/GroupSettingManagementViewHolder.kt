/*
 * Row holder for a group member in group settings, inflated from the member layout. Tapping the
 * row opens that member's profile, built from groupUser's user proto through
 * ProtoMapper.toUserWithFlag.
 */
package com.maverick.group.adapter.viewholders

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.mapper.ProtoMapper
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.entity.GroupUser
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.kotlin_ext.clicks
import com.maverick.base.modules.ProfileModule
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

class GroupSettingManagementViewHolder(
    parent: ViewGroup,
    internal val containerView: View = LayoutInflateUtil.inflate2(
        parent,
        R.layout.item_group_setting_group_member,
        parent, false, "<init>"
    ),
    internal val context: Context = parent.context
) :
    BaseViewHolder(containerView) {

    /**
     * Has to be assigned when the row is bound. The click handler reads it at tap time, so a tap
     * before assignment throws, and later taps open the member bound last.
     */
    lateinit var groupUser: GroupUser

    init {
        itemView.clicks {
            ProfileModule.getService().toProfileAct(
                itemView.context, UserProfileIntent(
                    ProtoMapper.toUserWithFlag(groupUser.userPB)
                )
            )
        }
    }

}
