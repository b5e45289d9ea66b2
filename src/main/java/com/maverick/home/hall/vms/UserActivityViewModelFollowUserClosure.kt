/*
 * Empty no-argument callback for places that need a () -> Unit.
 */
package com.maverick.home.hall.vms

internal object UserActivityViewModelFollowUserClosure : () -> Unit {
    override fun invoke() {
    }
}
