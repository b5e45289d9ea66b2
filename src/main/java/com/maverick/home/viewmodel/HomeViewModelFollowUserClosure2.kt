/*
 * No-op callback that HomeViewModelFollowUserClosure3 passes to followUser on retry.
 */
package com.maverick.home.viewmodel

internal object HomeViewModelFollowUserClosure2 : () -> Unit {
    override fun invoke() {
    }
}
