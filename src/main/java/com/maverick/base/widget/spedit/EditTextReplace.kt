@file:JvmName("EditTextReplace")

package com.maverick.base.widget.spedit

import android.text.Editable
import android.widget.EditText
import com.maverick.base.widget.spedit.mention.span.DataSpan

/**
 * Puts [middleText]'s styled text into the field and moves the cursor behind it.
 *
 * With [startAt] >= 0 the text from [startAt] up to the cursor (the typed "@query") is replaced;
 * with [startAt] -1 the current selection is. With [includeSpace] a space right after the
 * replaced range is replaced too, since the inserted text brings its own trailing space.
 */
fun EditText.replace(middleText: DataSpan, includeSpace: Boolean, startAt: Int) {
    val editable: Editable = text ?: return
    val selStart = selectionStart.coerceIn(0, editable.length)
    val selEnd = selectionEnd.coerceIn(0, editable.length)
    var start = if (startAt in 0..editable.length) minOf(startAt, selStart) else minOf(selStart, selEnd)
    var end = if (startAt in 0..editable.length) maxOf(selEnd, startAt) else maxOf(selStart, selEnd)
    if (start < 0) start = 0
    if (includeSpace && end < editable.length && editable[end] == ' ') {
        end += 1
    }
    val inserted = middleText.getSpannableString()
    editable.replace(start, end, inserted)
    setSelection((start + inserted.length).coerceAtMost(editable.length))
}
