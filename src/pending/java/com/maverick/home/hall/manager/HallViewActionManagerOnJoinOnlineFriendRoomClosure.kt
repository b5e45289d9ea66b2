package com.maverick.home.hall.manager

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Although the reference metadata names onWhenNotInAnyRoom, invoke calls showLoadingDialog on the
 * bound receiver instead.
 */
class HallViewActionManagerOnJoinOnlineFriendRoomClosure(p: Any?) : Function0<Unit>,
    FunctionReferenceImpl(0, p, HallViewActionManager::class.java, "onWhenNotInAnyRoom", "onWhenNotInAnyRoom()V", 0) {
    override fun invoke() {
        (this.receiver as HallViewActionManager).showLoadingDialog()
    }
}
