package com.maverick.login.activity

import android.widget.Button

/**
 * Compares against the displayed text, so the check depends on the current locale's string.
 */
fun Button.isButtonText(text: String): Boolean {
    return text == this.text.toString()
}

/**
 * Static form of the label check for callers that look the button up by id: a missing button
 * (null) never matches.
 */
object ButtonTextUtil {

    @JvmStatic
    fun isButtonText(button: Button?, text: String): Boolean {
        return button != null && text == button.text.toString()
    }

    @JvmStatic
    fun textEquals(button: Button?, text: String): Boolean = isButtonText(button, text)
}
