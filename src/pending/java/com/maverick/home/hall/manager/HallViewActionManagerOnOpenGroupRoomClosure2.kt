package com.maverick.home.hall.manager

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Metadata names onWhenNotInAnyRoom, while invoke shows the loading dialog on the receiver.
 */
class HallViewActionManagerOnOpenGroupRoomClosure2(p: Any?) : Function0<Unit>,
    FunctionReferenceImpl(0, p, HallViewActionManager::class.java, "onWhenNotInAnyRoom", "onWhenNotInAnyRoom()V", 0) {
    override fun invoke() {
        (this.receiver as HallViewActionManager).showLoadingDialog()
    }
}
