/*
 * Backspace reaches handleBackspace by three paths: the soft keyboard's DEL key events and
 * one-character deletions through the wrapped InputConnection, and hardware keys through
 * onKeyDown. When handleBackspace returns true, the default one-character deletion is skipped. A
 * text watcher added at construction runs after every edit; it drops broken spans and clears any
 * highlight that the edit left behind. The highlight state lives on the span objects (isShow and
 * the stored background span), so clearHighlight resets both of them together.
 */
package com.maverick.base.widget.spedit.view

import android.content.Context
import android.text.Editable
import android.text.Spannable
import android.text.Spanned
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import androidx.appcompat.widget.AppCompatEditText
import com.maverick.base.widget.spedit.mention.span.BreakableSpan
import com.maverick.base.widget.spedit.mention.span.DataSpan
import com.maverick.base.widget.spedit.mention.span.IntegratedBgSpan

/**
 * Chat input that keeps inserted mentions whole:
 * - a span whose text was edited ([BreakableSpan.isBreak]) is dropped after the edit;
 * - backspace at the end of a [DataSpan] deletes it as one unit; an [IntegratedBgSpan] is first
 *   highlighted and deleted on the second backspace.
 */
class SpXEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // getSpans returns an array, so removing spans inside this loop does not disturb
                // the spans still to be visited.
                s.getSpans(0, s.length, BreakableSpan::class.java).forEach { span ->
                    if (span.isBreak(s)) {
                        // A broken span that was highlighted also loses its background span, so
                        // the colour does not stay on the edited text.
                        s.removeSpan(span)
                        (span as? IntegratedBgSpan)?.let { clearHighlight(s, it) }
                    }
                }
                // Any edit other than the first backspace ends a highlight.
                s.getSpans(0, s.length, IntegratedBgSpan::class.java).forEach { span ->
                    if (span.isShow() && s.getSpanEnd(span) != selectionEnd) {
                        // The first backspace leaves the cursor exactly at the span's end. An edit
                        // that moves selectionEnd away from that end, such as typing after the
                        // span, means this was not the deleting second backspace, so the highlight
                        // is reset.
                        clearHighlight(s, span)
                    }
                }
            }
        })
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        val base = super.onCreateInputConnection(outAttrs) ?: return null
        return object : InputConnectionWrapper(base, true) {
            override fun sendKeyEvent(event: KeyEvent): Boolean {
                // Only the key-down half is intercepted; the key-up and every other key still go
                // through the wrapped connection.
                if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DEL &&
                    handleBackspace()
                ) {
                    return true
                }
                return super.sendKeyEvent(event)
            }

            override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
                // A soft keyboard may delete one character with deleteSurroundingText(1, 0)
                // instead of a DEL key event. Longer or forward deletions pass through unchanged.
                if (beforeLength == 1 && afterLength == 0 && handleBackspace()) {
                    return true
                }
                return super.deleteSurroundingText(beforeLength, afterLength)
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Hardware keyboard backspace arrives here rather than through the input connection.
        if (keyCode == KeyEvent.KEYCODE_DEL && handleBackspace()) return true
        return super.onKeyDown(keyCode, event)
    }

    /** Deletes or highlights the whole span ending at the cursor; false when there is none. */
    private fun handleBackspace(): Boolean {
        val editable = text ?: return false
        val cursor = selectionStart
        // Only a collapsed cursor after position 0 qualifies. With a selection, backspace deletes
        // the selection normally.
        if (cursor <= 0 || cursor != selectionEnd) return false
        // getSpans(cursor, cursor) also returns spans that merely contain the cursor. Only the
        // span ending exactly at it sits right before the cursor: a span over 3..8 matches with
        // the cursor at 8, but not with the cursor at 6.
        val span = editable.getSpans(cursor, cursor, DataSpan::class.java)
            .firstOrNull { editable.getSpanEnd(it) == cursor } ?: return false
        val start = editable.getSpanStart(span)
        // getSpanStart gives -1 for a span no longer attached to this text.
        if (start < 0) return false
        // First backspace on a two-step span: it is marked and coloured, and true consumes the key
        // so nothing is deleted.
        if (span is IntegratedBgSpan && !span.isShow()) {
            span.setShow(true)
            span.generateBgSpan()?.let { bg ->
                span.setBgSpan(bg)
                editable.setSpan(bg, start, cursor, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // True is returned even when generateBgSpan gives null, so the first backspace still
            // only marks the span.
            return true
        }
        // This is the second backspace, or a span without two-step deletion. The span is detached
        // before its text goes, so the watcher pass after the deletion no longer finds it.
        if (span is IntegratedBgSpan) clearHighlight(editable, span)
        editable.removeSpan(span)
        editable.delete(start, cursor)
        return true
    }

    /**
     * Called both by the watcher and by the deleting backspace, so the two paths leave the span in
     * the same un-highlighted state.
     */
    private fun clearHighlight(text: Spannable, span: IntegratedBgSpan) {
        span.getBgSpan()?.let { text.removeSpan(it) }
        span.setBgSpan(null)
        span.setShow(false)
    }
}
