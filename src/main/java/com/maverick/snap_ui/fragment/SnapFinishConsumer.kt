package com.maverick.snap_ui.fragment

import io.reactivex.functions.Consumer as e_2

class SnapFinishConsumer(private val fragment: SnapFragment) : e_2<Any?> {

    /**
     * A finished snap closes the camera screen.
     */
    override fun accept(t: Any?) {
        fragment.navigateUp()
    }

}
