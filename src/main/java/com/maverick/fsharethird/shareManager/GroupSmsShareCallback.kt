/*
 * Handles a generated group invite link for the signup SMS flow. The link is cached under the
 * group id and formatted with the group name into invite text. The text is logged and handed,
 * together with the raw invite link, to a SignupGroupSmsRunnable posted to MainThreadHandler.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import com.maverick.base.database.entity.Group
import com.maverick.base.entity.share.isNewInvite
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.base.proto.LobbyProto.InviteLinkPB
import com.maverick.base.util.logI
import com.maverick.base.util.MainThreadHandler
import com.maverick.base.util.share.InviteLinkCallBack
import com.maverick.lobby.R

class GroupSmsShareCallback(
        private val group: Group,
        private val activity: Activity
) : InviteLinkCallBack {

    override fun onInviteLink(url: String, inviteLink: InviteLinkPB?) {
        // This runs before the text is built and is keyed by group id alone, unlike the
        // per-contact key in ContactShareCallback.
        GroupShareManager.cacheGroupInvite(group.groupId, url, inviteLink)
        val groupName = group.name
        // A null inviteLink, or one that is not a new invite, picks the standard template.
        val text = if (inviteLink?.isNewInvite() == true) {
            getFormattedString(
                    activity,
                    R.string.share_invite_to_group_new,
                    arrayOf(url, groupName),
                    url
            )
        } else {
            getFormattedString(
                    activity,
                    R.string.share_invite_to_group,
                    arrayOf(url, groupName),
                    url
            )
        }

        // The log uses LoginShareManager's tag, not a tag of its own.
        logI(LoginShareManager.TAG, "smsShareGroupAction()---   text = $text")
        MainThreadHandler.getInstance().post(
                SignupGroupSmsRunnable(group, inviteLink, text, activity)
        )
    }

    override fun onInviteLinkError(msg: String) {

    }

}
