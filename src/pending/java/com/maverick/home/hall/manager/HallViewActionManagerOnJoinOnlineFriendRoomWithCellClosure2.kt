/*
 * Casts the untyped receiver to HallViewActionManager, then calls its showLoadingDialog.
 */
package com.maverick.home.hall.manager


class HallViewActionManagerOnJoinOnlineFriendRoomWithCellClosure2(private val receiver: Any?) : Function0<Unit> {
    override fun invoke() {
        (receiver as HallViewActionManager).showLoadingDialog()
    }
}
