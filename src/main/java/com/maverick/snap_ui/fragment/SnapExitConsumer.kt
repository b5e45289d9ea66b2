package com.maverick.snap_ui.fragment

import io.reactivex.functions.Consumer as e_2

class SnapExitConsumer(private val fragment: SnapFragment) : e_2<Any?> {

    /**
     * A successful room join closes the camera screen.
     */
    override fun accept(t: Any?) {
        fragment.navigateUp()
    }

}
