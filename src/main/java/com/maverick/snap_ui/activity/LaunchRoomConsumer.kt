package com.maverick.snap_ui.activity

import io.reactivex.functions.Consumer as e_2

/**
 * Any LaunchRoomEvent closes the preview activity.
 */
class LaunchRoomConsumer(
    private val activity: SnapPreviewActivity
) : e_2<Any?> {

    override fun accept(t: Any?) {
        activity.finish()
    }
}
