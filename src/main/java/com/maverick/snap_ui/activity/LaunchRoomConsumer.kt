/*
 * Finishes the held SnapPreviewActivity whenever it receives any value.
 */
package com.maverick.snap_ui.activity

import io.reactivex.functions.Consumer

class LaunchRoomConsumer(
    private val activity: SnapPreviewActivity
) : Consumer<Any?> {

    override fun accept(t: Any?) {
        activity.finish()
    }
}
