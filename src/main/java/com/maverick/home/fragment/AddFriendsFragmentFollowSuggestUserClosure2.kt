/*
 * A no-op action: invoking it has no effect.
 */
package com.maverick.home.fragment

object AddFriendsFragmentFollowSuggestUserClosure2 : () -> Unit {
    override fun invoke() {

    }
}
