/*
 * Handles an invite link generated for sharing a group with one phone contact. The link is cached
 * for that group and number, then turned into invite text that an InviteGroupSmsRunnable posted to
 * MainThreadHandler sends. The callback also reports the invite to ShareAmp and records the number
 * as a catch-up call contact. The group id is read from the shared AtomicReference only when the
 * link arrives, not at construction. The caller may therefore set it after creating the callback,
 * but it must be non-null by then or the `!!` throws.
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
import com.maverick.common.home.CatchUpCallManager
import com.maverick.lobby.R
import java.util.concurrent.atomic.AtomicReference

class ContactShareCallback(
        val groupIdRef: AtomicReference<String?>,
        val phoneNumber: String,
        val activity: Activity,
        val group: Group,
        val callSource: String,
        val signupSource: String
) : InviteLinkCallBack {
    override fun onInviteLink(shortUrl: String, inviteLink: InviteLinkPB?) {
        // The cache key is the group id joined directly to the phone number, e.g. group "g1" and
        // number "555" give "g1555", so each contact of a group has its own cached link.
        GroupShareManager.inviteLinkCache.put(
                groupIdRef.get()!! + phoneNumber,
                ShareCacheData(shareUrl = shortUrl, inviteLinkPB = inviteLink)
        )
        // A null inviteLink makes the safe call yield null rather than true, so it falls to the
        // standard template; both templates receive the URL and group name.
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
                InviteGroupSmsRunnable(
                        group,
                        phoneNumber,
                        shareInfoText,
                        activity
                )
        )

        // Privacy is looked up by the same group id used for the cache key.
        val groupSource = ShareAmp.getGroupPrivacyById(groupIdRef.get()!!)
        // A missing referral id or encryption id is reported as an empty string instead of null.
        ShareAmp.reportInviteToGroupThirdParty(
                groupSource,
                "Contact",
                inviteLink?.referralId ?: "",
                inviteLink?.encryptIdentify ?: "",
                signupSource
        )
        CatchUpCallManager.add1on1CatchUpCallContactWhenShare(
                phoneNumber,
                callSource
        )
    }

    override fun onInviteLinkError(msg: String) {

    }
}
