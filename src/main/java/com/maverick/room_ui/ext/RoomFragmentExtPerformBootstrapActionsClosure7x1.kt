/*
 * Callback that ignores its list, including null, and calls onSoundCloudStop on the fragment's
 * view action manager.
 */
package com.maverick.room_ui.ext

import com.maverick.room_ui.fragment.RoomFragment

class RoomFragmentExtPerformBootstrapActionsClosure7x1(private val fragment: RoomFragment) : (List<*>?) -> Unit {
    override fun invoke(list: List<*>?) {
        fragment.viewActionManager.onSoundCloudStop()
    }
}
