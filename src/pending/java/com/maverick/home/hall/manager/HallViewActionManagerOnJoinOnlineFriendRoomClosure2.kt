/*
 * Casts the receiver to HallViewActionManager, which throws ClassCastException for any other type,
 * then calls showLoadingDialog.
 */
package com.maverick.home.hall.manager


class HallViewActionManagerOnJoinOnlineFriendRoomClosure2(private val receiver: Any?) : Function0<Unit> {
    override fun invoke() {
        (receiver as HallViewActionManager).showLoadingDialog()
    }
}
