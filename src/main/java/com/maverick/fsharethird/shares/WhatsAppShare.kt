/*
 * Sends a share's text to WhatsApp as a plain-text ACTION_SEND intent bound to the com.whatsapp
 * package, and for every shareType that text is shareInfo.shareContent. If no activity resolves
 * for the intent, nothing is started.
 */
package com.maverick.fsharethird.shares

import android.content.Context
import android.content.Intent
import com.maverick.base.entity.ShareInfo

object WhatsAppShare {
    fun shareToWhatsApp(context: Context, shareInfo: ShareInfo) {
        var shareContent: String?=null
        when (shareInfo.shareType) {
            801, 802, 803 -> {
                shareContent=shareInfo.shareContent
            }
            804 -> {
                shareContent=shareInfo.shareContent
            }
            805 -> {
                shareContent=shareInfo.shareContent
            }
            else -> {
                shareContent=shareInfo.shareContent
            }
        }

        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.setPackage("com.whatsapp")
        intent.putExtra(Intent.EXTRA_TEXT, shareContent)

        // Checking resolveActivity first keeps the intent from being started when no installed app
        // can handle it.
        if ((context.packageManager.resolveActivity(intent, 0) != null)) {
            context.startActivity(intent)
        }
    }
}
