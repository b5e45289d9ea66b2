package com.maverick.search.fragment

/**
 * Stateless no-argument callback; invoking it never has any effect.
 */
object SearchUserOnServFragmentFollowUserClosure2 : () -> Unit {
    override fun invoke() {
        // Nothing to do once following is done
    }
}
