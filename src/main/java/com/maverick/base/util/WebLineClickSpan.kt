package com.maverick.base.util

import android.app.Activity
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.maverick.base.database.entity.Chat
import com.maverick.base.modules.ChatModule

/**
 * Link found in a chat message: drawn underlined in the link colour, and a tap opens [url] in the
 * app's web page. A link typed without a scheme ("example.com") is opened as http.
 */
class WebLineClickSpan(
    private val activity: Activity?,
    val url: String,
    val chat: Chat
) : ClickableSpan() {

    override fun onClick(widget: View) {
        val host = activity ?: return
        if (host.isFinishing || url.isBlank()) {
            return
        }
        val target = if (url.contains("://")) url else "http://$url"
        LogUtil.info(TAG, "onClick()---  open $target from message ${chat.messageIdClient}")
        ChatModule.service.launchOfficialWeb(host, target)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = true
    }

    companion object {
        private const val TAG = "WebLineClickSpan"
    }
}
