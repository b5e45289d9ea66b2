/*
 * Takes a NetworkError and calls handleTopSlideView2 with false, the same first call the RoomPB
 * callback makes.
 */
package com.maverick.explore.viewmodels

import com.maverick.base.http.Errors

class ExploreClickDelegateOnJoinOnlineFriendRoomClickClosure5(
    private val delegate: ExploreClickDelegate
) : (Errors.NetworkError) -> Unit {

    override fun invoke(it: Errors.NetworkError) {
        ExploreClickDelegate.handleTopSlideView2(delegate, false)
    }
}
