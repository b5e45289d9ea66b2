/*
 * Builds ConstraintLayout dimension-ratio strings of the form "H,w:h", where height follows width,
 * for a speaker seat. Under the Large strategy the cell size comes from the seat's span size (4, 6
 * or 12), the screen width, `availableHeight` and the speaker count. Every other case yields a
 * square "H,1:1".
 */
package com.maverick.room.utils

import android.util.Size
import com.maverick.base.modules.RoomUIModule
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.common.room.data.room_elements.SeatShapedElement
import com.maverick.common.utils.step.ScreenMetrics
import com.maverick.room.manager.RoomUiDelegate

class SpeakerSpanSizer(val roomActionManager: RoomUiDelegate) {
    /**
     * When set, overrides the room manager's speaker seats for the count; it is also passed,
     * possibly null, to `getSpanSize`.
     */
    var seats: Sequence<Seat>? = null

    // screen width in pixels
    var screenWidth: Int = AppContext.getContext().resources.displayMetrics.widthPixels

    /**
     * Starts at -1, so heights are only meaningful once this is set; for example, -1 / 3 truncates
     * to 0.
     */
    var availableHeight: Int = -1
    var spanStrategy: SpeakerSpanSizeStrategy? = null

    fun computeSpeakerSize(seat: SeatShapedElement): String {
        if (spanStrategy is LargeSpeakerSpanSizeStrategy) {
            val speakerSeats = seats ?: roomActionManager.roomManager.speakerSeats
            val count =
                speakerSeats.count()
            val dimensionRatio = when (spanStrategy?.getSpanSize(seat, seats)) {
                // 3 cols, 3 rows
                4 -> {
                    // Example: a width of 1080 and a height of 1500 give 360x500, returned as
                    // "H,360:500".
                    Size((screenWidth / 3f).toInt(), (availableHeight / 3f).toInt())
                }
                // 2 cols , 2/3/4 rows
                6 -> {
                    // The row count follows the speaker count: 5 or 6 give 3 rows, 7 or 8 give 4,
                    // and any other count gives 2. Example: 5 speakers with a height of 1800 give
                    // a 540x600 cell on a 1080-wide screen.
                    val coeffHeight = when (count) {
                        in 5..6 -> 3
                        in 7..8 -> 4
                        else -> 2
                    }
                    val width = screenWidth / 2f
                    val height = availableHeight / coeffHeight.toFloat()
                    Size(width.toInt(), height.toInt())
                }
                // 1 col , 1/2/3/4 rows
                12 -> {
                    // A lone speaker gets half the height only when audience seats exist and
                    // picture-in-picture is closed; otherwise it gets the full height.
                    val coeffHeight = if (count == 1) {
                        if (RoomUIModule.service.isPiPOpened()) {
                            1
                        } else if (roomActionManager.roomManager.hasAudienceSeat()) {
                            2
                        } else {
                            1
                        }
                    } else {
                        when (count) {
                            in 5..6 -> 3
                            in 7..8 -> 4
                            else -> 2
                        }
                    }
                    val width = screenWidth
                    val height = availableHeight / coeffHeight.toFloat()
                    LogUtil.debugWithTag(
                        "getSpeakerDynamicDimensionRatio",
                        "Size=====>" + width + "----" + (availableHeight / coeffHeight.toFloat()).toInt()
                    )

                    // fall back to a square cell when it would be very flat on a tall screen
                    if (width > height * 6) {
                        if (AppContext.getContext().resources.displayMetrics.widthPixels * 1.2f
                            < ScreenMetrics.getInstance().heightPixels
                        ) {
                             Size(1, 1)
                        } else  Size(width, (availableHeight / coeffHeight.toFloat()).toInt())
                    } else Size(width, (availableHeight / coeffHeight.toFloat()).toInt())
                }
                else -> {
                    Size(1, 1)
                }
            }
            LogUtil.debugWithTag(
                "getSpeakerDynamicDimensionRatio",
                "dimension ratio " + dimensionRatio + " space (" + screenWidth + ", " + availableHeight + ")"
            )

            // Only the proportion matters to the layout, so raw pixel values are used directly as
            // the ratio.
            return "H," + dimensionRatio.width + ":" + dimensionRatio.height
        } else if (spanStrategy is RegularSpeakerSpanSizeStrategy) {
            val dimensionRatio = Size(1, 1)

            return "H," + dimensionRatio.width + ":" + dimensionRatio.height
        }
        // Reached when no strategy is set or the strategy is of another type.
        return "H," + 1 + ":" + 1
    }
}
