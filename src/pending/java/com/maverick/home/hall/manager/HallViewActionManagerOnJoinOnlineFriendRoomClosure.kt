/*
 * Callback that casts its untyped receiver to HallViewActionManager and calls showLoadingDialog.
 */
package com.maverick.home.hall.manager


class HallViewActionManagerOnJoinOnlineFriendRoomClosure(private val receiver: Any?) : Function0<Unit> {
    override fun invoke() {
        (receiver as HallViewActionManager).showLoadingDialog()
    }
}
