package com.maverick.snap_ui.fragment

import jf.e_2

class SnapExitConsumer(private val fragment: SnapFragment) : e_2 {

    /**
     * A successful room join closes the camera screen.
     */
    override fun accept(t: Any?) {
        fragment.navigateUp()
    }

}
