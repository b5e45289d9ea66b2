/*
 * Casts the receiver to HallViewActionManager and then calls its showLoadingDialog.
 */
package com.maverick.home.hall.manager


class HallViewActionManagerOpenGameAndInviteClosure3(private val receiver: Any?) : Function0<Unit> {
    override fun invoke() {
        (receiver as HallViewActionManager).showLoadingDialog()
    }
}
