/*
 * Handles the invite link result when the home screen is shared to Snapchat: a coroutine refreshes
 * the home cache, reports the share, builds a share card from the link's boy and girl counts, then
 * runs the success closure on the main dispatcher with it.
 */
package com.maverick.fsharethird.shares

import android.content.Context
import android.graphics.Bitmap
import com.maverick.base.entity.ShareInfo
import com.maverick.base.entity.share.boysNum
import com.maverick.base.entity.share.girlsNum
import com.maverick.base.kotlin_ext.launchCoroutine
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.util.share.InviteLinkCallBack
import com.maverick.fsharethird.shareManager.HomeShareManager
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SnapchatShareHomeShareClosure(
    private val venue: String,
    private val context: Context,
    private val shareInfo: ShareInfo
) : InviteLinkCallBack {
    override fun onInviteLink(url: String, pb: LobbyProto.InviteLinkPB?) {
        launchCoroutine({
            HomeShareManager.updateHomeCache(url, pb)
            // A missing pb gives empty strings here, so the report is still sent.
            val referralId = pb?.referralId ?: ""
            val encryptIdentify = pb?.encryptIdentify ?: ""
            ShareAmp.reportInviteToAppThirdParty("Snapchat", venue, referralId, encryptIdentify)
            // Both counts fall back to 0 when pb is null; the card is wrapped in an
            // AtomicReference so the success closure receives it as a reference.
            val bitmap = AtomicReference<SnapStickerInfo?>(
                ShareUtils.buildShareCard(context.applicationContext, pb?.boysNum() ?: 0, pb?.girlsNum() ?: 0)
            )
            // The closure object is the block that runs on Main, so UI work in it happens after
            // the card is built.
            withContext(
                Dispatchers.Main,
                SnapchatShareHomeShareOnSuccessClosure1x1x1(shareInfo, pb, context, bitmap, url, venue)
            )
        })
    }

    override fun onInviteLinkError(url: String) {

    }
}
