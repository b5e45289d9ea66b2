package com.maverick.common.room.manager

import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.base.http.Errors
import com.maverick.base.kotlin_ext.defaultScope
import com.maverick.base.modules.room.LeaveRoomConfig
import com.maverick.base.modules.room.TakingPhotoOverlayConfig
import com.maverick.common.room.data.room_elements.Seat
import kotlinx.coroutines.CoroutineScope
import kotlin.sequences.Sequence

/**
 * Basic room lifecycle and seat management interface.
 *
 * This interface combines seat management, room connection lifecycle,
 * and general room entity access.
 */
interface RoomBasicActions {

    // --- Seat Management ---

    /**
     * Finds a seat occupied by a user with the given user ID.
     *
     * @param userId The unique identifier of the user.
     * @return The [Seat] instance if found, or null if no seat is occupied by this user.
     */
    fun findSeatByUserId(userId: String?): Seat?

    /**
     * Retrieves a seat by its unique seat ID.
     *
     * @param seatId The unique identifier of the seat.
     * @return The [Seat] instance if found, or null if no seat with this ID exists.
     */
    fun getSeatById(seatId: Long): Seat?

    /**
     * Sequence of all seats in the room (read-only).
     */
    val allSeats: Sequence<Seat>

    /**
     * The seat occupied by the current user, or null if not on stage.
     */
    val mySeat: Seat?

    /**
     * Releases or unbinds the specified seat from its current occupant.
     *
     * @param seat The seat to be released.
     */
    fun releaseSeat(seat: Seat)

    /**
     * Retrieves the view object associated with the specified seat.
     *
     * @param seat The seat whose view should be returned.
     * @return The [ConstraintLayout] view corresponding to the given seat.
     */
    fun getSeatView(seat: Seat): ConstraintLayout?

    /**
     * Updates the state of a specific seat.
     *
     * @param seat The seat to update.
     * @param isAddAnimation Indicates whether an "add animation" should be displayed when updating the seat.
     */
    fun updateSeatState(seat: Seat, isAddAnimation: Boolean)

    /**
     * The total number of seats available in the room.
     */
    fun getSeatCount(): Int

    // --- Audio State ---

    /**
     * Updates the microphone/audio state for the current user.
     *
     * @param isMute Indicates whether the microphone should be muted.
     */
    fun updateMicState(isMute: Boolean = true)

    // --- State Flags ---

    /**
     * Indicates whether the user is currently in their own room.
     */
    fun isInMyRoom(): Boolean

    /**
     * Checks whether the room is in a minimized state.
     *
     * @return true if the room is currently minimized, false otherwise.
     */
    fun isRoomMinimized(): Boolean

    /**
     * The unique identifier of the currently joined room.
     */
    fun getCurrentRoomId(): String

    /**
     * Returns the current number of members in the room.
     */
    fun getMemberCount(): Int

    /**
     * The seat type the current user follows the room's media from: 1 on a speaker seat (the mic
     * can be used), 2 in the audience, 0 with no seat.
     */
    fun getMediaPlayWith(): Int = mySeat?.seatType ?: 0

    // --- Leave Room ---

    /**
     * Leaves the current room.
     * By default other clients are notified and no API call is made.
     *
     * @param leaveRoomConfig The configuration object that defines behavior and parameters for leaving the room.
     * @param onSuccess Callback invoked after the leave operation completes successfully.
     * @param onFailed Callback invoked if leaving the room encounters a failure.
     */
    suspend fun leaveRoom(
        leaveRoomConfig: LeaveRoomConfig = LeaveRoomConfig.Builder().apply {
            // By default, leaving notifies other clients but skips the server API call; callers
            // that need the server told must pass their own config.
            notifyOtherClients(true)
            makeApiCall(false)
        }.build(),
        onSuccess: (config: LeaveRoomConfig) -> Unit = {},
        onFailed: (error: Errors.NetworkError) -> Unit = {}
    )

    // --- Room Connection ---

    /**
     * Disconnects from the current room connection.
     *
     * @param scope The coroutine scope to run in.
     */
    fun disConnectRoom(scope: CoroutineScope = defaultScope())

    /**
     * Subscribes to room events.
     *
     * @param scope The coroutine scope to run in.
     * @param clearSubscription Whether to clear existing subscriptions before adding new ones.
     * @param onSuccess Callback executed when subscription is successful.
     * @param onFailure Callback executed when subscription fails.
     */
    fun subscribeRoomEvent(
        scope: CoroutineScope = defaultScope(),
        clearSubscription: Boolean,
        onSuccess: (Boolean) -> Unit = {},
        onFailure: (error: Throwable) -> Unit = {}
    )

    // --- Configuration ---

    /**
     * Displays or prepares the taking-photo overlay view for room screenshots.
     *
     * @param config The [TakingPhotoOverlayConfig] containing layout and content information.
     * @param roomId The target room ID for which the overlay applies.
     */
    fun showTakingPhotoOverlay(config: TakingPhotoOverlayConfig, roomId: String)

    // --- Utilities ---

    /**
     * Sets the callback invoked with the selected seat.
     */
    fun setOnSelectSeatCallBack(callback: ((Seat) -> Unit)? = {})
}
