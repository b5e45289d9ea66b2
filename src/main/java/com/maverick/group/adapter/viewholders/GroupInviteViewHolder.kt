/*
 * View holder for the invite row of the group settings list. It inflates the member-row layout and
 * makes the whole item open the invite screen. The group id is fixed at construction, so each
 * holder serves only one group.
 */
package com.maverick.group.adapter.viewholders

import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.kotlin_ext.clicks
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import community.banner.HomeNavigator

class GroupInviteViewHolder(
    parent: ViewGroup,
    groupId: String,
    internal val containerView: View = LayoutInflateUtil.inflate2(
        parent,
        R.layout.item_group_setting_group_member,
        parent, false, "<init>"
    )
) :
    BaseViewHolder(containerView) {

    init {
        itemView.clicks {
            // Passes the id under "arg_group_id", the same key the other setting holders use for
            // their destinations.
            HomeNavigator.navigateMain(
                R.id.action_groupSettingFragment_to_groupInviteFragment, bundleOf(
                    "arg_group_id" to groupId
                )
            )
        }
    }
}
