package com.maverick.snap_ui.fragment

import io.reactivex.functions.Consumer as e_2

class LaunchRoomConsumer(private val fragment: SnapFragment) : e_2<Any?> {

    /**
     * Launching a room closes the camera screen.
     */
    override fun accept(t: Any?) {
        fragment.navigateUp()
    }

}
