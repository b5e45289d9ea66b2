/*
 * Declares the contract of a room photo session: the countdown event, taking config, seats and
 * event callbacks it carries, and the steps to prepare, count down, snapshot, render, check,
 * finish or fail a photo, plus reset and stop.
 */
package com.maverick.room_photo.utils

import app.event.RoomPhotoCountDownEvent
import com.maverick.room_photo.delegate.RoomPhotoEventCallbacks
import com.maverick.base.database.entity.Chat
import com.maverick.common.room.data.room_elements.Seat
import org.json.JSONException
import room.photo.model.RoomPhotoTakingConfig
import room.photo.model.TakingPhotoResult

interface RoomPhotoSession{
    /**
     * The countdown message that started or announced the current session.
     */
    var event: RoomPhotoCountDownEvent?

    var config: RoomPhotoTakingConfig

    var callback: RoomPhotoEventCallbacks?

    @Throws(JSONException::class)
    suspend fun prepareTakingPhoto(config: RoomPhotoTakingConfig)

    suspend fun onTakingPhotoCompleted(result: TakingPhotoResult)
    suspend fun doPhotoChecking(result: TakingPhotoResult)
    var seats: MutableList<Seat>

    /**
     * onChatMessage, reset and stop are the only plain functions; every other step is a suspend
     * function and must be called from a coroutine.
     */
    fun onChatMessage(at: Long, fromChat: Chat)
    suspend fun startCountingDown()
    suspend fun takingPhotoPrepared()

    suspend fun doSnapshot()

    suspend fun renderPhoto(): TakingPhotoResult
    suspend fun onTakingPhotoFailed(e: Throwable)

    fun reset()

    fun stop()
}
