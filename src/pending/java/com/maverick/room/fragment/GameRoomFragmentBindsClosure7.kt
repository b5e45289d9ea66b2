/*
 * Forwards a Bundle to the bound RoomViewActionManager's onDisplayMediaListFragment.
 */
package com.maverick.room.fragment

import android.os.Bundle
import com.maverick.room.manager.RoomViewActionManager
import kotlin.jvm.internal.FunctionReferenceImpl

class GameRoomFragmentBindsClosure7(receiver: Any?) : FunctionReferenceImpl(
    1,
    receiver,
    RoomViewActionManager::class.java,
    "onDisplayMediaListFragment",
    "onDisplayMediaListFragment(Landroid/os/Bundle;)V",
    0
), (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        (boundReceiver as RoomViewActionManager).onDisplayMediaListFragment((p1 as Bundle))
        return Unit
    }
}
