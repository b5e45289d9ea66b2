/*
 * Carries one flag, and isBackToFront defaults to true when omitted.
 */
package com.maverick.base.event

data class AppBackFrontSwitchEvent(
    val isBackToFront: Boolean = true
)
