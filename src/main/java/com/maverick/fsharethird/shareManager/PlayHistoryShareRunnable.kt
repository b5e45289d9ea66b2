/*
 * Overwrites the given ShareInfo's content with the play-history text wrapped around the url, then
 * hands it to WhatsAppShare on whichever thread runs this Runnable.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import com.maverick.base.entity.ShareInfo
import com.maverick.fsharethird.shares.WhatsAppShare
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.lobby.R

class PlayHistoryShareRunnable(
    private val shareInfo: ShareInfo,
    private val activity: Activity,
    private val url: String
) : Runnable {
    override fun run() {
        // Mutates the passed object in place, so the caller's ShareInfo keeps this text
        // afterwards.
        shareInfo.shareContent = activity.getFormattedString(
            R.string.share_playhistory,
            args = arrayOf(url),
            default = url
        )
        WhatsAppShare.shareToWhatsApp(activity, shareInfo)
    }
}
