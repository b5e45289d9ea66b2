/*
 * Logs the group's id, then asks GroupShareManager for an invite link for that group. A
 * GroupSmsShareCallback, built from the same group and activity, receives the result.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import com.maverick.base.database.entity.Group
import com.maverick.base.util.LogUtil

class GroupSmsInviteRunnable(private val group: Group, private val mActivity: Activity) :
Runnable {
    override fun run() {
        LogUtil.info(
            LoginShareManager.TAG,
            "inviteFriendToGroupWithSmsFromLogin()---   groupId = " + group.groupId
        )
        GroupShareManager.shareGroupInvite(
            group.groupId,
            GroupSmsShareCallback(group, mActivity)
        )
    }

}
