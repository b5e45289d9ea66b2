/*
 * Renders the leave-or-delete row of the group settings list and forwards its taps to a
 * GroupSettingListener, which decides whether to leave or delete; the holder keeps no state beyond
 * the group id.
 */
package com.maverick.group.adapter.viewholders

import kotlinx.android.extensions.LayoutContainer
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.onClick
import com.maverick.base.util.applyRippleBackground
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.group.listener.GroupSettingListener
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.item_group_setting_delete_or_leave.view.*

class GroupManagerViewHolder(
    parent: ViewGroup,
    val groupId: String,
    groupSettingListener: GroupSettingListener,
    override val containerView: View = LayoutInflateUtil.inflate2(parent, R.layout.item_group_setting_delete_or_leave, parent, false),
    val context: Context = parent.context,
) :
    BaseViewHolder(containerView), LayoutContainer {

    // Wiring happens once at construction, so this holder always reports the groupId it was built
    // with, even if it is reused.
    init {
        containerView.groupManagerBtn.applyRippleBackground(4f.dp)
        containerView.groupManagerBtn.onClick {
            groupSettingListener.onLeaveOrDeleteGroupClick(groupId)
        }
    }


}
