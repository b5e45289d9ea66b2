package com.maverick.home.hall.manager

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The metadata names onCreateRoomWithRejoinConfirmed, yet invoke only shows the loading dialog on
 * the bound HallViewActionManager receiver.
 */
class HallViewActionManagerOnJoinOnlineFriendRoomClosure2(p: Any?) : Function0<Unit>,
    FunctionReferenceImpl(
            0,
            p,
            HallViewActionManager::class.java,
            "onCreateRoomWithRejoinConfirmed",
            "onCreateRoomWithRejoinConfirmed()V",
            0
    ) {
    override fun invoke() {
        (this.receiver as HallViewActionManager).showLoadingDialog()
    }
}
