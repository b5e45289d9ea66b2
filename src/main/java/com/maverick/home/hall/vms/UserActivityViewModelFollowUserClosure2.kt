/*
 * No-argument callback that does nothing when invoked and returns Unit.
 */
package com.maverick.home.hall.vms

internal object UserActivityViewModelFollowUserClosure2 : () -> Unit {
    override fun invoke() = Unit
}
