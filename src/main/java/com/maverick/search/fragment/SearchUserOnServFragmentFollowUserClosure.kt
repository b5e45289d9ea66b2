package com.maverick.search.fragment

/**
 * Stateless callback taking an index; any value is accepted and ignored.
 */
object SearchUserOnServFragmentFollowUserClosure : (Int) -> Unit {
    override fun invoke(index: Int) {
        // Nothing to do with the result of following a user
    }
}
