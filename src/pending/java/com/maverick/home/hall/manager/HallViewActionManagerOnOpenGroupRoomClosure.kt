package com.maverick.home.hall.manager

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Metadata names onCreateRoomWithRejoinConfirmed, while invoke shows the loading dialog on the
 * receiver.
 */
class HallViewActionManagerOnOpenGroupRoomClosure(p: Any?) : Function0<Unit>,
    FunctionReferenceImpl(0, p, HallViewActionManager::class.java, "onCreateRoomWithRejoinConfirmed", "onCreateRoomWithRejoinConfirmed()V", 0) {
    override fun invoke() {
        (this.receiver as HallViewActionManager).showLoadingDialog()
    }
}
