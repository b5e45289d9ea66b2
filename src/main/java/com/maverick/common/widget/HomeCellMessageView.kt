package com.maverick.common.widget

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.maverick.base.kotlin_ext.visible
import com.maverick.base.modules.ChatThreadModule
import com.maverick.base.util.FontUtil
import com.maverick.base.util.chat.ChatType
import com.maverick.lobby.R

class HomeCellMessageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    init {
        // Attaches the inflated layout to this view, so the child lookups in update find their ids
        // here.
        LayoutInflater.from(context).inflate(R.layout.view_home_cell_message, this, true)
    }

    private fun showMessage(
        textView: TextView,
        showText: String,
        redHighLightText: String,
        showRed: Boolean
    ) {
        // The highlight span always covers indices 0 until redHighLightText.length, so it is only
        // applied when that text is non-blank and found somewhere in showText; it is assumed to
        // sit at the start.
        val spannableString = SpannableStringBuilder(showText)
        if (!redHighLightText.isBlank() && showText.contains(redHighLightText)) {
            spannableString.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        context,
                        R.color.tab_red_high_light_color
                    )
                ), 0,
                redHighLightText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        // Unread threads use full white and the medium font, read threads the 70% white colour and
        // the regular font.
        val color: ForegroundColorSpan = when {
            showRed -> {
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorWhite))
            }
            else -> {
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorWhite70))
            }
        }
        // The base colour span starts where the highlight ends, e.g. showText "Ann: hi" with
        // highlight "Ann:" colours 4..7; if the highlight is longer than showText the whole text
        // gets the base colour instead.
        spannableString.setSpan(
            color,
            if (redHighLightText.length > showText.length) 0 else redHighLightText.length,
            showText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        textView.text = spannableString
        when {
            showRed -> {
                textView.setTypeface(
                    FontUtil.getTypeface(
                        com.maverick.mtask.R.font.sf_compact_rounded_medium
                    ), Typeface.NORMAL
                )
            }
            else -> {
                textView.setTypeface(
                    FontUtil.getTypeface(
                        com.maverick.mtask.R.font.sf_compact_rounded_regular
                    ), Typeface.NORMAL
                )
            }
        }
    }

    /**
     * Hides the whole view when the latest message text is blank or null, or when the chat type is
     * neither group nor private.
     */
    fun update(chatId: String, chatType: ChatType) {
        val chatThreadUnread = ChatThreadModule.service.isChatThreadUnread(chatId)
        when (chatType) {
            ChatType.GROUP_CHAT -> {
                val groupLastMsg = ChatThreadModule.service.getGroupChatLatestContent(chatId)
                val showText = groupLastMsg?.showText ?: ""
                val redHighLightText = groupLastMsg?.redHighLightText ?: ""
                // Visibility is decided before styling, so an empty message still runs showMessage
                // on an empty string.
                visible = showText.isNotBlank()
                findViewById<View>(R.id.viewNewChatFlag).visible = chatThreadUnread
                val textChatMsg = findViewById<TextView>(R.id.textChatMsg)
                showMessage(
                    textView = textChatMsg,
                    showText = showText,
                    redHighLightText = redHighLightText,
                    showRed = chatThreadUnread
                )
            }
            ChatType.PRIVATE_CHAT -> {
                val lastMsg = ChatThreadModule.service.getPrivateChatLatestContent(chatId)
                val showText = lastMsg?.showText ?: ""
                val redHighLightText = lastMsg?.redHighLightText ?: ""
                visible = showText.isNotBlank()
                findViewById<View>(R.id.viewNewChatFlag).visible = chatThreadUnread
                val textChatMsg = findViewById<TextView>(R.id.textChatMsg)
                showMessage(
                    textChatMsg,
                    showText = showText,
                    redHighLightText = redHighLightText,
                    showRed = chatThreadUnread
                )
            }
            else -> visible = false
        }
    }
}
