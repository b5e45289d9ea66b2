/*
 * Turns an arriving group invite link into an SMS invite. It caches the link under the group id
 * held in the shared reference, then reports the SMS invite to analytics. Next it builds the
 * invite text and posts the composer step to the main thread. Link errors are ignored.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import com.maverick.base.database.entity.Group
import com.maverick.base.entity.share.isNewInvite
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.base.proto.LobbyProto.InviteLinkPB
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.util.MainThreadHandler
import com.maverick.base.util.share.InviteLinkCallBack
import com.maverick.lobby.R
import java.util.concurrent.atomic.AtomicReference

/**
 * Sends a group invite by SMS with no preset recipient.
 */
class GroupInviteSmsShareCallback(
        val groupIdRef: AtomicReference<String?>,
        val group: Group,
        val signupSource: String,
        val activity: Activity
) : InviteLinkCallBack {

    override fun onInviteLink(url: String, inviteLink: InviteLinkPB?) {
        // groupIdRef must be non-null when the link arrives, otherwise the `!!` throws before
        // caching.
        GroupShareManager.cacheGroupInvite(groupIdRef.get()!!, url, inviteLink)

        val groupSource = ShareAmp.getGroupPrivacyLabel(group)
        // Reporting comes before formatting and posting, so it is sent even if a later step
        // throws. A null link is reported with empty referral and identify values.
        ShareAmp.reportInviteToGroupThirdParty(
                groupSource,
                "SMS",
                inviteLink?.referralId ?: "",
                inviteLink?.encryptIdentify ?: "",
                signupSource
        )

        // Only a non-null link marked as a new invite picks the newer group text; a null link gets
        // the regular one.
        val shareInfoText = if (inviteLink?.isNewInvite() == true) {
            getFormattedString(
                    activity,
                    R.string.share_invite_to_group_new,
                    arrayOf(url, group.name), url
            )
        } else {
            getFormattedString(
                    activity,
                    R.string.share_invite_to_group,
                    arrayOf(url, group.name), url
            )
        }
        // Posting runs the SMS step on the main thread, whatever thread delivered the link.
        MainThreadHandler.getInstance().post(
                InviteGroupSmsRunnable(
                        group,
                        "",
                        shareInfoText, activity
                )
        )
    }

    override fun onInviteLinkError(msg: String) {
    }
}
