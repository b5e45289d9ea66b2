/*
 * Casts the untyped receiver to HallViewActionManager and calls showLoadingDialog on it.
 */
package com.maverick.home.hall.manager


class HallViewActionManagerOnOpenGroupRoomClosure2(private val receiver: Any?) : Function0<Unit> {
    override fun invoke() {
        (receiver as HallViewActionManager).showLoadingDialog()
    }
}
