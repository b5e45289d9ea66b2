/*
 * Holds a single shared no-argument callback whose invoke body is empty.
 */
package com.maverick.home.manager

internal object HomeViewActionManagerOnJoinOnlineFriendClosure5 : Function0<Unit> {
    override fun invoke() {
    }
}
