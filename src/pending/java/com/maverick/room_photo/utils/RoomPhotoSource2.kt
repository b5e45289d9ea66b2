package com.maverick.room_photo.utils

import app.event.RoomPhotoCountDownEvent
import com.maverick.base.database.entity.Chat
import com.maverick.common.room.data.room_elements.Seat
import org.json.JSONException
import room.photo.model.RoomPhotoTakingConfig
import room.photo.model.TakingPhotoResult

/**
 * Contract for a room photo session: sending and receiving configs and results, exposing seats and
 * the countdown view, and driving prepare, capture, error, reset and stop steps.
 */
interface RoomPhotoSource2{
    fun setCallback(eventView: RoomPhotoCountDownEvent)

    /**
     * Building the JSON payload may throw JSONException to the caller.
     */
    @Throws(JSONException::class)
    suspend fun sendJsonMessage(config: RoomPhotoTakingConfig)

    suspend fun sendRequest(result: TakingPhotoResult)
    suspend fun handleIncoming(takingPhotoResult: TakingPhotoResult)
    fun getSeats(): List<Seat>
    fun getView(): RoomPhotoCountDownEvent

    fun getState(): RoomPhotoTakingConfig
    fun onChatMessage(time: Long, chat: Chat)
    suspend fun startPrepare()
    suspend fun onTakingPhotoPrepared()

    suspend fun takePhoto()

    suspend fun fetchState(): TakingPhotoResult
    suspend fun onError(e: Throwable)

    fun reset()

    fun stop()
}
