/*
 * Closes the given snap fragment through navigateUp, whatever event it receives.
 */
package com.maverick.snap_ui.fragment

import io.reactivex.functions.Consumer

class LaunchRoomConsumer(private val fragment: SnapFragment) : Consumer<Any?> {

    override fun accept(t: Any?) {
        fragment.navigateUp()
    }

}
