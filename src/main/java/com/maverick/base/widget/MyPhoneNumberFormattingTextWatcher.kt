package com.maverick.base.widget

import android.telephony.PhoneNumberUtils
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher

/**
 * Formats a phone number as it is typed, by the numbering rules of [countryCode] (ISO, e.g.
 * "US"); subclasses react to each change in onTextChanged. The country can be changed later with
 * [updateFormatter] (the text is formatted again by the new rules).
 */
open class MyPhoneNumberFormattingTextWatcher(countryCode: String) : TextWatcher {

    private var countryCode: String = countryCode.ifEmpty { DEFAULT_COUNTRY }

    /** Set while this watcher writes the formatted text back, so that edit is not formatted again. */
    private var selfChange = false

    private var lastText: Editable? = null

    /** Formats by the rules of [countryCode] from now on, and the current text at once. */
    fun updateFormatter(countryCode: String) {
        this.countryCode = countryCode.ifEmpty { DEFAULT_COUNTRY }
        lastText?.let { format(it) }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable) {
        lastText = s
        if (!selfChange) {
            format(s)
        }
    }

    private fun format(s: Editable) {
        val cursor = Selection.getSelectionEnd(s).let { if (it < 0) s.length else it }
        // Counts the dialable characters before the cursor, so the cursor stays after the same
        // digit once separators are added or removed.
        val digitsBeforeCursor = (0 until cursor).count { PhoneNumberUtils.isNonSeparator(s[it]) }
        val digits = PhoneNumberUtils.stripSeparators(s.toString()) ?: ""
        val formatted = if (digits.isEmpty()) "" else PhoneNumberUtils.formatNumber(digits, countryCode) ?: digits
        if (formatted == s.toString()) return
        selfChange = true
        try {
            s.replace(0, s.length, formatted)
        } finally {
            selfChange = false
        }
        var seen = 0
        var newCursor = 0
        while (newCursor < s.length && seen < digitsBeforeCursor) {
            if (PhoneNumberUtils.isNonSeparator(s[newCursor])) seen++
            newCursor++
        }
        Selection.setSelection(s, newCursor.coerceAtMost(s.length))
    }

    companion object {
        const val DEFAULT_COUNTRY = "US"
    }
}
