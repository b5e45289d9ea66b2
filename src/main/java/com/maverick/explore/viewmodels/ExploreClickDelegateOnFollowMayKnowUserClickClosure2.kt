/*
 * A callback with no arguments; invoking it does nothing.
 */
package com.maverick.explore.viewmodels

object ExploreClickDelegateOnFollowMayKnowUserClickClosure2 : () -> Unit {

    override fun invoke() {
    }
}
