/*
 * Passes a bundle to showMediaListFromArgs on a RoomViewActionManagerImpl receiver, the same way
 * RoomFragmentBindsClosure7 does, so both routes show the media list alike.
 */
package com.maverick.room_ui.fragment

import android.os.Bundle
import com.maverick.room_ui.manager.RoomViewActionManagerImpl

// Bound reference to RoomViewActionManagerImpl.onDisplayMediaListFragment.
internal class RoomFragmentBindsClosure8(private val receiver: Any?) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        (receiver as RoomViewActionManagerImpl).showMediaListFromArgs(bundle)
    }
}
