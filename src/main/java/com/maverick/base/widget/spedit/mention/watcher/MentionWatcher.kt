package com.maverick.base.widget.spedit.mention.watcher

import android.text.Editable
import android.text.TextWatcher

/**
 * Watches a chat input for mentions being typed: an "@" typed at the start or after a space
 * starts mention mode ([onMentionModeChanged] true); while in it, the text typed after the "@" is
 * passed to [onSearch] after each edit. Typing a space or line break, deleting the "@" or moving
 * the cursor before it ends mention mode ([onMentionModeChanged] false).
 */
class MentionWatcher(
    private val onMentionModeChanged: (Boolean) -> Unit,
    private val onSearch: (String) -> Unit
) : TextWatcher {

    /** Index of the "@" that started mention mode, or -1 outside mention mode. */
    private var atIndex = -1
    private var editStart = 0
    private var editCount = 0

    val isMentionMode: Boolean
        get() = atIndex >= 0

    /**
     * Leaves mention mode and returns the index of the "@" that started it (-1 when not in
     * mention mode), so the caller can replace the typed query with the chosen mention.
     */
    fun clearMentionMode(): Int {
        val index = atIndex
        if (index >= 0) {
            atIndex = -1
            onMentionModeChanged(false)
        }
        return index
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        editStart = start
        editCount = count
        // A deletion that covers the "@" ends mention mode.
        if (atIndex >= 0 && before > 0 && start <= atIndex) {
            clearMentionMode()
        }
    }

    override fun afterTextChanged(s: Editable) {
        if (atIndex < 0) {
            // One "@" typed where a mention may start (start of text or after whitespace).
            if (editCount == 1 && editStart < s.length && s[editStart] == '@' &&
                (editStart == 0 || s[editStart - 1].isWhitespace())
            ) {
                atIndex = editStart
                onMentionModeChanged(true)
                onSearch("")
            }
            return
        }
        if (atIndex >= s.length || s[atIndex] != '@') {
            clearMentionMode()
            return
        }
        val cursor = (editStart + editCount).coerceIn(atIndex + 1, s.length)
        val query = s.subSequence(atIndex + 1, cursor).toString()
        if (query.any { it == ' ' || it == '\n' }) {
            clearMentionMode()
        } else {
            onSearch(query)
        }
    }
}
