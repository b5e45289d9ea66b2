package com.maverick.home.viewmodel

/**
 * Callback for load-more whose Boolean result is deliberately unused.
 */
object UserActivityViewListModelGetLoadMoreUserClosure : (Boolean) -> Unit {
    override fun invoke(userActicity: Boolean) {
        // The result is ignored
    }
}
