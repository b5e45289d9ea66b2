/*
 * Function0 that also extends FunctionReferenceImpl with arity 0, so it carries the receiver
 * together with the method's name and JVM signature; invoke casts that receiver to
 * HallViewActionManager.
 */
package com.maverick.home.hall.manager

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Metadata names onWhenNotInAnyRoom, and invoke calls onWhenNotInAnyRoom.
 */
class HallViewActionManagerOnRoomRequestOkClosure(p: Any?) : Function0<Unit>,
    FunctionReferenceImpl(0, p, HallViewActionManager::class.java, "onWhenNotInAnyRoom", "onWhenNotInAnyRoom()V", 0) {
    override fun invoke() {
        (this.receiver as HallViewActionManager).onWhenNotInAnyRoom()
    }
}
