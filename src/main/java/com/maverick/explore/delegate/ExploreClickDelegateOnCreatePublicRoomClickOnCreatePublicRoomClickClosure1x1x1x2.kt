/*
 * Empty zero-argument callback; invoking it only returns Unit.
 */
package com.maverick.explore.delegate

internal object ExploreClickDelegateOnCreatePublicRoomClickOnCreatePublicRoomClickClosure1x1x1x2 : Function0<Unit> {
    override fun invoke(): Unit = Unit
}
