/*
 * Zero-argument callback that does nothing and returns Unit.
 */
package com.maverick.explore.delegate

internal object ExploreClickDelegateOnFollowNewFollowerClickClosure2 : Function0<Unit> {
    override fun invoke(): Unit = Unit
}
