package com.maverick.home.viewmodel

/**
 * Callback for on-create loading whose Boolean result is deliberately unused.
 */
object UserActivityViewListModelUserActivityOnCreateClosure : (Boolean) -> Unit {
    override fun invoke(userActicity: Boolean) {
        // The result is ignored
    }
}
