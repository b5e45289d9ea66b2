/*
 * Finishes the preview-send activity whenever an RxJava LaunchRoomEvent arrives, ignoring the
 * event's contents.
 */
package com.maverick.common.picture

import com.maverick.base.event.LaunchRoomEvent
import io.reactivex.functions.Consumer

class LaunchRoomFinisher(private val activity: PictureClientPreviewSendActivity) : Consumer<LaunchRoomEvent> {
    override fun accept(event: LaunchRoomEvent) {
        activity.finish()
    }

}
