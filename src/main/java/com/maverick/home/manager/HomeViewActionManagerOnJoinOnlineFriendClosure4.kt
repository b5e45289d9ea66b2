/*
 * Defers the captured room request action, running it unchanged each time this is invoked.
 */
package com.maverick.home.manager

internal class HomeViewActionManagerOnJoinOnlineFriendClosure4(
        private val performRoomRequest:() -> Unit
) : Function0<Unit> {
    override fun invoke() {
        performRoomRequest.invoke()
    }
}
