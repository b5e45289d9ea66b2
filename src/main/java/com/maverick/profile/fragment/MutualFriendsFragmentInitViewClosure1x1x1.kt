package com.maverick.profile.fragment

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that loads the next page of mutual friends for the given fragment.
 */
internal class MutualFriendsFragmentInitViewClosure1x1x1(
    private val fragment: MutualFriendsFragment
) : suspend (CoroutineScope) -> Unit {
    /**
     * Runs loadFriends, which reads the fragment's userId and view model, so it must run after the
     * view has been set up.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.loadFriends()
    }
}
