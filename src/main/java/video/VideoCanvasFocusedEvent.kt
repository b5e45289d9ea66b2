package video

import com.maverick.common.room.data.room_elements.Seat

/**
 * Posted on the RxBus when the video canvas of a seat gains or loses focus.
 */
class VideoCanvasFocusedEvent(val canvasId: Seat, val focused: Boolean)
