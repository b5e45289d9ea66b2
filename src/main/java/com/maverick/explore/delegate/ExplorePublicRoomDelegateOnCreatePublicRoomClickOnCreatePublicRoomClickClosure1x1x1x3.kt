/*
 * A no-argument callback whose invoke does nothing.
 */
package com.maverick.explore.delegate

object ExplorePublicRoomDelegateOnCreatePublicRoomClickOnCreatePublicRoomClickClosure1x1x1x3 : () -> Unit {
    override fun invoke() {
    }
}
