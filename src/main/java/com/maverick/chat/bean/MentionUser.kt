/*
 * Renders a user mention in editable text as "@nickname " with optional background and text
 * colors, and detects when the user has edited it. getSpannableString builds the text, colors it,
 * and attaches this object as a span over the whole mention. isBreak later finds that span again,
 * compares its current text with the expected form, and removes the text color once they differ.
 * generateBgSpan creates the background span, and getBgSpan and setBgSpan hold it for callers.
 * show is a flag that callers set and read.
 */
package com.maverick.chat.bean

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan

import androidx.core.content.ContextCompat

import com.maverick.base.database.entity.User
import com.maverick.base.widget.spedit.mention.span.BreakableSpan
import com.maverick.base.widget.spedit.mention.span.DataSpan
import com.maverick.base.widget.spedit.mention.span.IntegratedBgSpan

import com.maverick.base.util.AppContextHolder

class MentionUser(val user: User, var bgColor: Int, var textColor: Int) : BreakableSpan,
    DataSpan, IntegratedBgSpan {
    companion object {
        fun formatMention(nickname: String) = "@$nickname"
    }

    override fun generateBgSpan(): BackgroundColorSpan? {
        // A value of -1 means no background; any other value is resolved through ContextCompat as
        // a color resource.
        return if (bgColor == -1)
            null
        else
            BackgroundColorSpan(ContextCompat.getColor(AppContextHolder.getContext(), bgColor))
    }

    private var bgSpan: BackgroundColorSpan? = null

    override fun getBgSpan() = bgSpan

    override fun setBgSpan(span: BackgroundColorSpan?) {
        bgSpan = span
    }

    private var foregroundSpan: Any? = null

    override fun getSpannableString(): Spannable {
        // The trailing space is part of the mention, and isBreak compares against the same string,
        // so "Ann" gives "@Ann " with five characters.
        val raw = "${formatMention(user.nickname)} "
        val spanStr = SpannableString(raw)
        // The span instance is kept in a field so isBreak can later remove this exact object from
        // the text.
        foregroundSpan = if (textColor == -1) null else ForegroundColorSpan(
            ContextCompat.getColor(
                AppContextHolder.getContext(),
                textColor
            )
        )
        if (foregroundSpan != null) {
            spanStr.setSpan(foregroundSpan, 0, spanStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // This object is attached as a span whether or not a text color is set, so isBreak can
        // always find it.
        spanStr.setSpan(this, 0, spanStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return SpannableStringBuilder().append(spanStr)
    }


    override fun isBreak(text: Spannable): Boolean {
        val start = text.getSpanStart(this)
        val end = text.getSpanEnd(this)
        // A negative start or end means this span is not in the given text, which counts as
        // unbroken.
        val isBreak = if (start >= 0 && end >= 0) {
            val mentionStr = text.subSequence(start, end).toString()
            mentionStr != "${formatMention(user.nickname)} "
        } else {
            false
        }
        // For example, deleting a letter so the span covers "@An " returns true and removes the
        // color; clearing the field makes later calls skip the removal.
        if (isBreak && foregroundSpan != null) {
            text.removeSpan(foregroundSpan)
            foregroundSpan = null
        }
        return isBreak
    }

    private var show: Boolean = false

    override fun isShow() = show

    override fun setShow(show: Boolean) {
        this.show = show
    }

}
