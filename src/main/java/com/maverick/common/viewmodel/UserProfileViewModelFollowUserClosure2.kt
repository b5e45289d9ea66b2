/*
 * No-op callback taking no arguments; invoking it does nothing.
 */
package com.maverick.common.viewmodel

internal object UserProfileViewModelFollowUserClosure2 : () -> Unit {
    override fun invoke() {
        // DO NOTHING
    }
}
