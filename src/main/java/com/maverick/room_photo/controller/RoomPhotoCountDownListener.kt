/*
 * Routes each room-photo countdown event to a controller extension chosen by the message type: the
 * first countdown type handles the taking-photo message, V2 starts taking a photo and V3 handles a
 * take-photo request.
 */
package com.maverick.room_photo.controller

import app.chat.ErrorLogger
import app.event.RoomPhotoCountDownEvent
import com.maverick.base.proto.MessageType
import com.maverick.base.util.LogUtil
import com.maverick.room_photo.ext.handleTakingPhotoMessage
import com.maverick.room_photo.ext.onStartTakingPhoto
import com.maverick.room_photo.ext.onTakePhotoRequest
import io.reactivex.functions.Consumer

class RoomPhotoCountDownListener(
    private val controller: RoomPhotoController
) : Consumer<RoomPhotoCountDownEvent> {

    override fun accept(event: RoomPhotoCountDownEvent) {
        // Any exception thrown by the handlers is caught and logged here, so it never propagates
        // out of accept into the Rx stream; types matching none of the three are ignored.
        runCatching {
            LogUtil.debug(" onRoomPhotoCountDownStart(event: RoomPhotoCountDownEvent) ====>" + event.getChatText() + "---" + controller.hasSenderUserId() + "---state=" + event.type)
            if (event.type == MessageType.MESSAGE_TYPE_GROUP_PHOTO_COUNTDOWN.value) {
                controller.handleTakingPhotoMessage(event)
            } else if (event.type == MessageType.MESSAGE_TYPE_GROUP_PHOTO_COUNTDOWN_V2.value) {
                controller.onStartTakingPhoto(event)
            } else if (event.type == MessageType.MESSAGE_TYPE_GROUP_PHOTO_COUNTDOWN_V3.value) {
                controller.onTakePhotoRequest(event)
            }

        }.onFailure {
            ErrorLogger.logError(it, "RoomPhotoCountDownEvent=>")
        }
    }
}
