/*
 * Handles the invite link for a group shared by copy link. The link is cached in
 * GroupShareManager.pendingCache under the group id held in groupIdRef, and the share is reported
 * with the group's privacy label and the signup source. A share text naming the link and the group
 * is then posted to the main thread as a CopyGroupTextRunnable.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import com.maverick.base.database.entity.Group
import com.maverick.base.entity.share.ShareCacheData
import com.maverick.base.entity.share.isNewInvite
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.base.proto.LobbyProto.InviteLinkPB
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.util.MainThreadHandler
import com.maverick.base.util.share.InviteLinkCallBack
import com.maverick.lobby.R
import java.util.concurrent.atomic.AtomicReference

class GroupCopyLinkShareCallback(
        val groupIdRef: AtomicReference<String?>,
        val group: Group,
        val signupSource: String,
        val activity: Activity
) : InviteLinkCallBack {
    override fun onInviteLink(shortUrl: String, inviteLink: InviteLinkPB?) {
        // groupIdRef must hold an id by the time the link arrives; a null there throws before
        // anything is reported or posted.
        GroupShareManager.pendingCache.put(
                groupIdRef.get()!!,
                ShareCacheData(shareUrl = shortUrl, inviteLinkPB = inviteLink)
        )
        val groupPrivacyLabel = ShareAmp.getGroupPrivacyLabel(group)
        ShareAmp.reportInviteToGroupThirdParty(
                groupPrivacyLabel,
                "CopyLink",
                inviteLink?.referralId ?: "",
                inviteLink?.encryptIdentify ?: "",
                signupSource
        )

        // Only link data marked as a new invite picks the new string; a null inviteLink takes the
        // older one.
        val shareInfoText = if (inviteLink?.isNewInvite() == true) {
            getFormattedString(
                    activity,
                    R.string.share_invite_to_group_new,
                    arrayOf(shortUrl, group.name),
                    shortUrl
            )
        } else {
            getFormattedString(
                    activity,
                    R.string.share_invite_to_group,
                    arrayOf(shortUrl, group.name),
                    shortUrl
            )
        }
        MainThreadHandler.getInstance().post(
                CopyGroupTextRunnable(
                        group,
                        shareInfoText,
                        activity
                )
        )
    }

    /**
     * A failed link does nothing: no cache entry, report or text.
     */
    override fun onInviteLinkError(msg: String) {

    }
}
