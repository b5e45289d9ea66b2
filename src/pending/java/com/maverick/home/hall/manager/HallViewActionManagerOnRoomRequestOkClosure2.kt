/*
 * Zero-arity FunctionReferenceImpl whose receiver comes from the constructor; invoke casts it to
 * HallViewActionManager, so any other receiver type throws ClassCastException.
 */
package com.maverick.home.hall.manager

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to onCreateRoomWithRejoinConfirmed.
 */
class HallViewActionManagerOnRoomRequestOkClosure2(p: Any?) : Function0<Unit>,
    FunctionReferenceImpl(0, p, HallViewActionManager::class.java, "onCreateRoomWithRejoinConfirmed", "onCreateRoomWithRejoinConfirmed()V", 0) {
    override fun invoke() {
        (this.receiver as HallViewActionManager).onCreateRoomWithRejoinConfirmed()
    }
}
