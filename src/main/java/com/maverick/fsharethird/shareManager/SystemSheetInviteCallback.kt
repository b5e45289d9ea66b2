/*
 * An InviteLinkCallBack for sharing a group invite through the system share sheet. On success it
 * caches the link for the group, builds the invite message, reports an analytics event and then
 * opens the sheet; errors are ignored.
 */
package com.maverick.fsharethird.shareManager

import android.content.Context
import com.maverick.base.database.entity.Group
import com.maverick.base.entity.ShareInfo
import com.maverick.base.entity.share.isNewInvite
import com.maverick.base.kotlin_ext.formatString
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.util.AppContext
import com.maverick.base.util.share.InviteLinkCallBack
import com.maverick.fsharethird.shares.SystemSheetShare
import com.maverick.lobby.R

class SystemSheetInviteCallback(
    val groupId: String,
    val group: Group?,
    val shareInfo: ShareInfo,
    val context: Context
) :
    InviteLinkCallBack {
    override fun onInviteLinkError(url: String) {
    }

    override fun onInviteLink(url: String, pb: LobbyProto.InviteLinkPB?) {
        // Writing to inviteUrlCache lets the next GroupShareManager.shareGroupLink call for this
        // group answer from cache instead of generating a new link.
        GroupShareManager.cacheShareLink(groupId, url, pb)

        // The newer message template is used only when pb is non-null and isNewInvite() is true; a
        // null pb falls back to the older template. A null group gives an empty group name in
        // either template.
        val content = if (pb?.isNewInvite() == true) {
            AppContext.getContext().formatString(
                R.string.share_invite_to_group_new,
                arrayOf<Any>(url, group?.name ?: ""),
                url
            )
        } else {
            AppContext.getContext().formatString(
                R.string.share_invite_to_group,
                arrayOf<Any>(url, group?.name ?: ""),
                url
            )
        }
        val privacy = ShareAmp.getGroupPrivacyLabel(group)
        val referralId = pb?.referralId ?: ""
        val encryptIdentify = pb?.encryptIdentify ?: ""
        ShareAmp.reportInviteToGroupThirdParty(
            privacy,
            "Snapchat",
            referralId,
            encryptIdentify,
            shareInfo.amplitudeVenue
        )
        SystemSheetShare.replaceSnapchatWithSystemSheet2(context, content)
    }
}
