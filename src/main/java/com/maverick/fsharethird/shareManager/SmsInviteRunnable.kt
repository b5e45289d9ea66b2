/*
 * Opens the SMS app addressed to the given phone number, with a room-invite body built from the
 * link. The body comes from a string resource formatted with the URL, with the bare URL given as
 * the fallback value. Any failure, such as no app handling the intent, is caught and logged under
 * the callback-share tag.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.maverick.base.cache.CacheErrorLogger
import com.maverick.base.entity.SharedRoomInfo
import com.maverick.base.kotlin_ext.getStringOrElse
import com.maverick.lobby.R

class SmsInviteRunnable(
    private val sharedRoomInfo: SharedRoomInfo,
    private val phone: String,
    private val mActivity: Activity,
    private val mUrl: String
) : Runnable {

    override fun run() {
        runCatching {
            val roomId = sharedRoomInfo.roomId
            val gameType = sharedRoomInfo.gameType
            val title = sharedRoomInfo.roomTitle
            val roomName = sharedRoomInfo.gameName
            val avatar = sharedRoomInfo.youtubeVideo
            // An empty phone gives "smsto:" with no recipient; SmsRoomShareCallback passes ""
            // here.
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$phone"))
            intent.putExtra(
                "sms_body",
                mActivity.getStringOrElse(
                    R.string.share_invite_to_room,
                    arrayOf(mUrl),
                    this.mUrl
                )
            )
            mActivity.startActivity(intent)
        }.onFailure {
            CacheErrorLogger.logError(
                it,
                "callBackFriendInRoomWithSmsAction()---   exception = ",
                CallBackShareManager.logTag
            )
        }
    }

}
