package com.maverick.room_ui.fragment

import android.os.Bundle
import com.maverick.room_ui.manager.RoomViewActionManagerImpl
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to RoomViewActionManagerImpl.onDisplayMediaListFragment.
internal class RoomFragmentBindsClosure7(receiver: Any?) : FunctionReferenceImpl(
    1, receiver, RoomViewActionManagerImpl::class.java, "onDisplayMediaListFragment",
    "onDisplayMediaListFragment(Landroid/os/Bundle;)V", 0
), (Bundle) -> Unit {
    /**
     * Cast fails with ClassCastException when the bound receiver is not a
     * RoomViewActionManagerImpl.
     */
    override fun invoke(bundle: Bundle) {
        (receiver as RoomViewActionManagerImpl).onDisplayMediaListFragment(bundle)
    }
}
