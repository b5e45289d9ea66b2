/*
 * Finishes the preview-send activity whenever an RxJava JoinRoomEvent arrives, ignoring the
 * event's contents.
 */
package com.maverick.common.picture

import com.maverick.base.event.JoinRoomEvent
import io.reactivex.functions.Consumer

class JoinRoomFinisher(private val activity: PictureClientPreviewSendActivity) : Consumer<JoinRoomEvent> {
    override fun accept(event: JoinRoomEvent) {
        activity.finish()
    }

}
