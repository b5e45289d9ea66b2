/*
 * Passes a bundle to showMediaListFromArgs. The receiver must be a RoomViewActionManagerImpl, or
 * the cast throws ClassCastException.
 */
package com.maverick.room_ui.fragment

import android.os.Bundle
import com.maverick.room_ui.manager.RoomViewActionManagerImpl

// Bound reference to RoomViewActionManagerImpl.onDisplayMediaListFragment.
internal class RoomFragmentBindsClosure7(private val receiver: Any?) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        (receiver as RoomViewActionManagerImpl).showMediaListFromArgs(bundle)
    }
}
