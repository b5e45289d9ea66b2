/*
 * Provides a shared callable object that does nothing when invoked.
 */
package com.maverick.home.viewmodel

internal object UserActivityViewListModelFollowUserClosure2 : () -> Unit {
    override fun invoke() {
    }
}
