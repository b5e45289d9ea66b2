/*
 * An InviteLinkCallBack for WhatsApp group invites. It caches the received link in
 * GroupShareManager.whatsappCache under groupId, reports the share, builds the message and sends
 * it through WhatsAppShare; errors do nothing.
 */
package com.maverick.fsharethird.shareManager

import android.content.Context
import com.maverick.base.entity.ShareInfo
import com.maverick.base.entity.share.ShareCacheData
import com.maverick.base.entity.share.isNewInvite
import com.maverick.base.kotlin_ext.formatString
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.util.share.InviteLinkCallBack
import com.maverick.fsharethird.shares.WhatsAppShare
import com.maverick.lobby.R

class WhatsappInviteCallback(
    val groupId: String,
    val shareInfo: ShareInfo,
    val context: Context
) : InviteLinkCallBack {

    override fun onInviteLinkError(url: String) {

    }

    override fun onInviteLink(url: String, pb: LobbyProto.InviteLinkPB?) {
        GroupShareManager.whatsappCache.put(
            groupId,
            ShareCacheData(url, inviteLinkPB = pb)
        )
        // Privacy is looked up from shareInfo.group's id, not from the groupId field, and an
        // absent group is passed as an empty id.
        val privacy = ShareAmp.getGroupPrivacyById(shareInfo.group?.groupId ?: "")
        val referralId = pb?.referralId ?: ""
        val encryptIdentify = pb?.encryptIdentify ?: ""
        ShareAmp.reportInviteToGroupThirdParty(
            privacy,
            "Whatsapp",
            referralId,
            encryptIdentify,
            shareInfo.amplitudeVenue
        )
        // The newer template applies only when pb is non-null and isNewInvite() returns true;
        // otherwise the older one is used.
        val content = if (pb?.isNewInvite() == true) {
            context.formatString(
                R.string.share_invite_to_group_new,
                arrayOf<Any>(url, shareInfo.group?.name ?: ""),
                url
            )
        } else {
            context.formatString(
                R.string.share_invite_to_group,
                arrayOf<Any>(url, shareInfo.group?.name ?: ""),
                url
            )

        }
        // The message is placed on shareInfo before shareToWhatsApp is called, because that call
        // receives shareInfo rather than the text, so this order matters.
        shareInfo.shareContent = content
        WhatsAppShare.shareToWhatsApp(context, shareInfo)
    }
}
