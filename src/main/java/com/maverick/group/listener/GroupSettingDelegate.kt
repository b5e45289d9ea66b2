/*
 * Turns a leave-or-delete click into a confirmation dialog. It looks up the group, picks a delete
 * or leave prompt based on host status, and asks GroupViewModel to delete or leave only from the
 * positive button. The three lateinit properties must be set before any click arrives.
 */
package com.maverick.group.listener

import android.content.Context
import com.maverick.base.kotlin_ext.getColor
import com.maverick.base.kotlin_ext.getStringWithArgs
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.common.group.viewmodel.GroupSettingViewModel
import com.maverick.common.group.viewmodel.GroupViewModel
import com.maverick.group.manager.GroupManager
import com.maverick.lobby.R
import app.chat.isHost

class GroupSettingDelegate : GroupSettingListener {

    /**
     * Reading any of these before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    lateinit var groupViewModel: GroupViewModel
    lateinit var groupSettingViewModel: GroupSettingViewModel
    override fun onLeaveOrDeleteGroupClick(groupId: String) {
        // The same group object drives both the host check and the id passed on.
        val group = GroupManager.getOrCreateGroup(groupId)
        // The host deletes the group, everyone else leaves it
        if (group.isHost()) {
            // The subtitle shows the member count as text, so a group with 5 users shows "5".
            CommonHintDialog(context).showDialog(
                context.getStringWithArgs(
                    R.string.groups_delete_popup_subtitle,
                    groupSettingViewModel.getAllGroupUsers(groupId).size.toString()
                ), context.getString(R.string.common_cancel), context.getString(R.string.common_Delete),
                negativeColor = context.getColor(R.color.dialog_color_white),
                positiveColor = context.getColor(R.color.dialog_color_ff2e00),
                title = context.getString(R.string.groups_delete_group)
            ).apply {
                // Only the positive button has a handler here, so cancelling never calls delGroup.
                setOnPositiveClick {
                    groupViewModel.delGroup(group?.groupId ?: "")
                }
            }
        } else {
            CommonHintDialog(context).showDialog(
                context.getString(R.string.chat_leave_confirm_title),
                context.getString(R.string.common_cancel),
                context.getString(R.string.room_leave),
                negativeColor = context.getColor(R.color.dialog_color_white),
                positiveColor = context.getColor(R.color.dialog_color_ff2e00),
                title = context.getString(R.string.groups_leave_popup_title)
            ).apply {
                setOnPositiveClick {
                    // Like deletion, leaving runs only after the user confirms.
                    groupViewModel.leaveGroup(group?.groupId ?: "")
                }
            }
        }
    }
}
