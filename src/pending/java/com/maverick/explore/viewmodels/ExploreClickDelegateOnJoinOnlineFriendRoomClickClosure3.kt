/*
 * Calls handleTopSlideView2 on the held delegate with false; it takes no input.
 */
package com.maverick.explore.viewmodels

class ExploreClickDelegateOnJoinOnlineFriendRoomClickClosure3(
    private val delegate: ExploreClickDelegate
) : () -> Unit {

    override fun invoke() {
        ExploreClickDelegate.handleTopSlideView2(delegate, false)
    }
}
