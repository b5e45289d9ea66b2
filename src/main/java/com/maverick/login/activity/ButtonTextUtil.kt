package com.maverick.login.activity

import android.widget.Button

/**
 * Compares against the displayed text, so the check depends on the current locale's string.
 */
fun Button.isButtonText(text: String): Boolean {
    return text == this.text.toString()
}
