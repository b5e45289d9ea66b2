package com.maverick.base.widget

import android.telephony.PhoneNumberFormattingTextWatcher

/**
 * Formats a phone number as it is typed, by the numbering rules of [countryCode] (ISO, e.g.
 * "US"); subclasses react to each change in onTextChanged.
 */
open class MyPhoneNumberFormattingTextWatcher(countryCode: String) :
    PhoneNumberFormattingTextWatcher(countryCode.ifEmpty { DEFAULT_COUNTRY }) {

    companion object {
        const val DEFAULT_COUNTRY = "US"
    }
}
