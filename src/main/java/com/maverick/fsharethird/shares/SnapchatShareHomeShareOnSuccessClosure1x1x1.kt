/*
 * Run as a coroutine block, it copies the invite proto's referral id and encrypted identity onto
 * ShareInfo, using empty strings when the proto is null. It then shares the prepared sticker and
 * link through SnapchatShare.
 */
package com.maverick.fsharethird.shares

import android.content.Context
import com.maverick.base.entity.ShareInfo
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicReference

class SnapchatShareHomeShareOnSuccessClosure1x1x1(
    private val shareInfo: ShareInfo,
    private val inviteLink: LobbyProto.InviteLinkPB?,
    private val context: Context,
    private val snapStickerInfo: AtomicReference<SnapStickerInfo?>,
    private val url: String,
    private val venue: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        LogUtil.info(SnapchatShare.TAG, "homeShare()---  --> snapchat分享")
        shareInfo.referralID = inviteLink?.referralId ?: ""
        shareInfo.phoneNum = inviteLink?.encryptIdentify ?: ""
        // The !! requires the sticker reference to be set before this block runs, or it throws
        // NullPointerException.
        SnapchatShare.shareWithCoroutine(context, snapStickerInfo.get()!!, url)
    }
}
