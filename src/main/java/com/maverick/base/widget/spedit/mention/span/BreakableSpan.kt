package com.maverick.base.widget.spedit.mention.span

import android.text.Spannable

/**
 * A span that stops being valid once the text it covers is edited (a mention whose name was
 * changed). SpXEditText asks it after every edit and removes it when broken.
 */
interface BreakableSpan {
    /** True when the text under this span in [text] no longer is what the span stands for. */
    fun isBreak(text: Spannable): Boolean
}
