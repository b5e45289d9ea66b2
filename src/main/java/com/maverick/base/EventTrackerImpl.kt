package com.maverick.base

/**
 * Remembers whether the premium entry is shown on the settings page.
 */
object EventTrackerImpl {
    @Volatile
    private var premiumShown: Boolean = false

    val isShowPremium: Boolean get() = premiumShown

    @JvmStatic
    fun setShowPremium(show: Boolean) {
        premiumShown = show
    }
}
