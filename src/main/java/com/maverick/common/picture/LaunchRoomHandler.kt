/*
 * Closes the preview through hidePreview whenever a LaunchRoomEvent arrives, ignoring the event's
 * contents.
 */
package com.maverick.common.picture

import com.maverick.base.event.LaunchRoomEvent

class LaunchRoomHandler(private val activity: PictureClientPreviewActivity) : io.reactivex.functions.Consumer<LaunchRoomEvent> {
    override fun accept(event: LaunchRoomEvent) {
        activity.hidePreview()
    }

}
