package com.maverick.snap_ui.fragment

import jf.e_2

class LaunchRoomConsumer(private val fragment: SnapFragment) : e_2 {

    /**
     * Launching a room closes the camera screen.
     */
    override fun accept(t: Any?) {
        fragment.navigateUp()
    }

}
