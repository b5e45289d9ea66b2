/*
 * Closes the preview through hidePreview whenever a JoinRoomEvent arrives, ignoring the event's
 * contents.
 */
package com.maverick.common.picture

import com.maverick.base.event.JoinRoomEvent

class JoinRoomHandler(private val activity: PictureClientPreviewActivity) : io.reactivex.functions.Consumer<JoinRoomEvent> {
    override fun accept(event: JoinRoomEvent) {
        activity.hidePreview()
    }

}
