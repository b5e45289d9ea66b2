/*
 * Completes a Snapchat share once an invite link is available. It copies the link's referralId and
 * encryptIdentify onto the shared ShareInfo as referralID and phoneNum, using empty strings when
 * the link or a value is null. It then sends the stored sticker and URL through
 * SnapchatShare.shareWithCoroutine.
 */
package com.maverick.fsharethird.shares

import android.content.Context
import com.maverick.base.entity.ShareInfo
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicReference

class SnapchatShareWatchYoutubeSnapShareOnSuccessClosure1x1x1(
    private val shareInfo: ShareInfo,
    private val inviteLink: LobbyProto.InviteLinkPB?,
    private val context: Context,
    private val snapStickerInfo: AtomicReference<SnapStickerInfo?>,
    private val url: String,
    private val venue: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        LogUtil.info(SnapchatShare.TAG, "watchYoutubeSnapShare()---  --> snapchat分享")
        shareInfo.referralID = inviteLink?.referralId ?: ""
        val encryptIdentify = inviteLink?.encryptIdentify
        shareInfo.phoneNum = encryptIdentify ?: ""
        // The sticker must already be stored in the AtomicReference, because a null there makes !!
        // throw before anything is sent.
        SnapchatShare.shareWithCoroutine(context, snapStickerInfo.get()!!, url)
    }
}
