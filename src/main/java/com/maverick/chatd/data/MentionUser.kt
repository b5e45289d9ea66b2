/*
 * Represents a user mention in editable text: it builds the "@nickname " text, which carries this
 * object as a span and optionally a colour span, and it later detects when the text under that
 * span has been edited. The colours are colour resource ids resolved through the app context, and
 * -1 means no colour. getSpannableString must run before isBreak for the colour span to be removed
 * on a break. The background span and the show flag are only stored for the caller.
 */
package com.maverick.chatd.data

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.maverick.base.database.entity.User
import com.maverick.base.util.AppContext
import com.maverick.base.widget.spedit.mention.span.BreakableSpan
import com.maverick.base.widget.spedit.mention.span.DataSpan
import com.maverick.base.widget.spedit.mention.span.IntegratedBgSpan
import com.maverick.lobby.R

class MentionUser(
    val user: User,
    private var bgColor: Int = -1,
    private var fgColor: Int = -1
) : BreakableSpan, DataSpan, IntegratedBgSpan {

    private var show = false
    private var bgSpan: BackgroundColorSpan? = null
    /**
     * The colour span set by the most recent getSpannableString, kept so that isBreak can remove
     * it; each later call replaces it.
     */
    private var foregroundSpan: Any? = null

    fun getMentionText(): CharSequence {
        return "@${user.nickname} "
    }

    override fun getSpannableString(): Spannable {
        return SpannableString(getMentionText()).apply {
            val foregroundSpan =
                (if (fgColor == -1) null else ForegroundColorSpan(
                    ContextCompat.getColor(
                        AppContext.getContext(),
                        fgColor
                    )
                )).also {
                    this@MentionUser.foregroundSpan = it
                }
            // With fgColor -1 only the colour span is skipped; the mention itself is always set.
            if (foregroundSpan != null) {
                this.setSpan(foregroundSpan, 0, this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // Attaching this object over the whole text is what lets isBreak find the mention's
            // range with getSpanStart and getSpanEnd.
            this.setSpan(this@MentionUser, 0, this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }.let {
            // append carries both spans into a new builder, so callers get an editable copy.
            SpannableStringBuilder().append(it)
        }
    }

    override fun getBgSpan(): BackgroundColorSpan? {
        return bgSpan
    }

    override fun setShow(show: Boolean) {
        this.show = show
    }

    override fun isShow(): Boolean {
        return show
    }

    /**
     * A new span is made on every call and is not kept; the caller stores it through setBgSpan.
     */
    override fun generateBgSpan(): BackgroundColorSpan? {
        return if (bgColor == -1) null else BackgroundColorSpan(
            ContextCompat.getColor(
                AppContext.getContext(),
                bgColor
            )
        )
    }

    override fun setBgSpan(bgSpan: BackgroundColorSpan?) {
        this.bgSpan = bgSpan
    }

    override fun isBreak(spannable: Spannable): Boolean {
        val start = spannable.getSpanStart(this)
        val end = spannable.getSpanEnd(this)
        // Start or end is -1 when this span is not attached, which gives false. Otherwise the
        // compare includes the trailing space: "@Ann " edited to "@An " differs, so the colour is
        // dropped and true is returned.
        return if (start >= 0 && end >= 0 && spannable.subSequence(start, end).toString() != getMentionText().toString()) {
            foregroundSpan?.let { spannable.removeSpan(it) }
            foregroundSpan = null
            true
        } else {
            false
        }
    }

    companion object {
        /**
         * A colour resource id, not a colour value.
         */
        val highlightColor = R.color.color_FF0091FF

        /**
         * A mention of [user] as typed into the chat input: highlighted, so the span is kept and
         * breaks as a whole when edited.
         */
        fun createSpecialUser(user: User): MentionUser = MentionUser(user, fgColor = highlightColor)

        /** How a mention of [nickname] reads in a sent message text. */
        fun getNickNameToRegex(nickname: String): String = "@$nickname"
    }
}
