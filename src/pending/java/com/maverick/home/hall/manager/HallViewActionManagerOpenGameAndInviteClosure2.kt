package com.maverick.home.hall.manager

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Metadata names onCreateRoomWithRejoinConfirmed, but invoke shows the loading dialog.
 */
class HallViewActionManagerOpenGameAndInviteClosure2(p: Any?) : Function0<Unit>,
    FunctionReferenceImpl(0, p, HallViewActionManager::class.java, "onCreateRoomWithRejoinConfirmed", "onCreateRoomWithRejoinConfirmed()V", 0) {
    override fun invoke() {
        (this.receiver as HallViewActionManager).showLoadingDialog()
    }
}
