/*
 * Callback that casts its receiver to HallViewActionManager and calls showLoadingDialog.
 */
package com.maverick.home.hall.manager


class HallViewActionManagerOnOpenGroupRoomClosure(private val receiver: Any?) : Function0<Unit> {
    override fun invoke() {
        (receiver as HallViewActionManager).showLoadingDialog()
    }
}
