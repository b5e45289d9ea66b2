/*
 * Launches the SMS app addressed to one phone number with a prepared room invite text. Any failure
 * is logged under RoomShareManager's tag rather than propagated.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.maverick.base.cache.CacheErrorLogger
import com.maverick.base.entity.SharedRoomInfo

class SendRoomInviteSmsRunnable(private val sharedRoomInfo: SharedRoomInfo, private val phoneNumber: String, private val shareText: String, private val activity: Activity) : Runnable {
    override fun run() {
        try {
            val roomId = sharedRoomInfo.roomId
            val gameType = sharedRoomInfo.gameType
            val roomTitle = sharedRoomInfo.roomTitle
            val gameName = sharedRoomInfo.gameName
            val youtubeVideo = sharedRoomInfo.youtubeVideo
            val message = shareText
            // The number is appended straight after smsto:, so an empty number opens the composer
            // with no recipient.
            val sendIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber))
            sendIntent.putExtra("sms_body", message)
            activity.startActivity(sendIntent)
        } catch (e: Throwable) {
            CacheErrorLogger.logError(e, "inviteFriendInRoomWithSmsAction()---   exception = ", RoomShareManager.logTag)
        }
    }
}
