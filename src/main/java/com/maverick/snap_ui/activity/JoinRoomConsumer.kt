/*
 * Closes the given preview activity on any emitted value, ignoring its content.
 */
package com.maverick.snap_ui.activity

import io.reactivex.functions.Consumer

class JoinRoomConsumer(
    private val activity: SnapPreviewActivity
): Consumer<Any?> {
    override fun accept(t: Any?) {
        activity.finish()
    }
}
