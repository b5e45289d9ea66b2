package com.maverick.snap_ui.fragment

import io.reactivex.functions.Consumer as e_2

class JoinRoomConsumer(private val fragment: SnapFragment) : e_2<Any?> {

    /**
     * A join-room request closes the camera screen.
     */
    override fun accept(t: Any?) {
        fragment.navigateUp()
    }

}
