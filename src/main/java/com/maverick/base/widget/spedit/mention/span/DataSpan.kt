package com.maverick.base.widget.spedit.mention.span

import android.text.Spannable

/**
 * A piece of data inserted into the text as one unit (e.g. a mentioned user): it supplies its own
 * styled text, with itself attached as a span so it can be found again in the text.
 */
interface DataSpan {
    fun getSpannableString(): Spannable
}
