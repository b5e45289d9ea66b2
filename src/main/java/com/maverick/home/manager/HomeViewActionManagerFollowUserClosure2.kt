package com.maverick.home.manager

/**
 * A callback that does nothing when invoked.
 */
object HomeViewActionManagerFollowUserClosure2 : () -> Unit {
    override fun invoke() {

    }
}
