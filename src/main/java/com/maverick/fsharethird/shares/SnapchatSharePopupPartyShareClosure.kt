/*
 * Handles the invite-link result for a Snapchat home share. On success it launches a coroutine
 * that caches the link, reports the share, and builds a share card from the link's boy and girl
 * counts. It then switches to the main thread to copy the referral data into shareInfo and send
 * the card with the URL.
 */
package com.maverick.fsharethird.shares

import android.content.Context
import com.maverick.base.entity.ShareInfo
import com.maverick.base.entity.share.boysNum
import com.maverick.base.entity.share.girlsNum
import com.maverick.base.kotlin_ext.launchCoroutine
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.util.LogUtil
import com.maverick.base.util.share.InviteLinkCallBack
import com.maverick.fsharethird.shareManager.HomeShareManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SnapchatSharePopupPartyShareClosure(private val context: Context, private val shareInfo: ShareInfo):
    InviteLinkCallBack {
    override fun onInviteLink(url: String, inviteLink: LobbyProto.InviteLinkPB?) {
        launchCoroutine {
            HomeShareManager.updateHomeCache(url,inviteLink)
            ShareAmp.reportInviteToAppThirdParty("Snapchat",SnapchatShare.homeVenue,inviteLink?.referralId?:"",inviteLink?.encryptIdentify?:"")
            // A null inviteLink gives a card with zero boys and zero girls, and empty referral and
            // identity fields below.
            val snapStickerInfo = ShareUtils.buildShareCard(context.applicationContext,inviteLink?.boysNum()?:0,inviteLink?.girlsNum()?:0)
            withContext(Dispatchers.Main) {
                LogUtil.info(SnapchatShare.TAG, "homeShare()---  --> snapchat分享")
                shareInfo.referralID = inviteLink?.referralId ?: ""
                shareInfo.phoneNum = inviteLink?.encryptIdentify ?: ""
                SnapchatShare.shareWithCoroutine(context,snapStickerInfo,url)
            }
        }
    }

    override fun onInviteLinkError(url: String) {

    }

}
