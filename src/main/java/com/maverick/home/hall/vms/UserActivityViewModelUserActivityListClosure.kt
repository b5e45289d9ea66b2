/*
 * Callback that takes a Boolean, ignores it and does nothing.
 */
package com.maverick.home.hall.vms

internal object UserActivityViewModelUserActivityListClosure : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
    }
}
