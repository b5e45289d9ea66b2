/*
 * Computes a scale fraction for a speaker image from the room's span size strategy. The Regular
 * strategy yields 0.45. The Large strategy branches on the seat's span size and compares a
 * fraction of screen width with a seat-count-based size. The result is then mapped into a range
 * that starts at 0.5.
 */
package com.maverick.room.utils

import com.maverick.base.util.AppContext
import com.maverick.base.util.DensityUtil
import com.maverick.common.room.data.room_elements.SeatShapedElement
import com.maverick.room.manager.RoomUiDelegate

/*
This class is used to size a speaker image
 */
class SpeakerImageSizePercentageManager(val roomViewActionManager: RoomUiDelegate) {
    val smallSpanPercent by lazy { 0.4f }
    val largeSpanPercent by lazy { 0.45f }
    /**
     * Aliases largeSpanPercent, so every "regular" result below is 0.45.
     */
    private val regularPercent
        get() = largeSpanPercent

    /**
     * Re-read on each access, so calculations follow whatever roomManager the delegate currently
     * holds.
     */
    private val roomManager get() = roomViewActionManager.roomManager

    /**
     * Sized by the room's own span size strategy; non-positive row or speaker counts fall back to
     * the room's seat count and speaker seats.
     */
    fun computeImageSizePercent(
        seatShapedElement: SeatShapedElement, maximumSeatRowCount: Int = -1,
        speakerCount: Int = -1
    ): Float {

        // Example: a maximumSeatRowCount of 0 or -1 uses the room's seat count, and a null
        // roomViewManager gives 0.
        val maximumSeatPerRow =
            when {
                maximumSeatRowCount > 0 -> maximumSeatRowCount
                else -> roomManager.roomViewManager?.getSeatCount() ?: 0
            }

        val numberOfSpeakers =
            when {
                speakerCount > 0 -> speakerCount
                else -> roomManager.speakerSeats.count()
            }

        val spanSizeStrategy = roomManager.spanSizeStrategy
        val result = spanSizeStrategy.strategyType.let {
            // Both StrategyType constants are matched in a when used as an expression. Adding a
            // constant therefore stops this from compiling until it is handled.
            when (it) {
                SpeakerSpanSizeStrategy.StrategyType.Regular -> regularPercent
                SpeakerSpanSizeStrategy.StrategyType.Large -> {

                    val screenWidth = DensityUtil.getScreenWidth(AppContext.context).toFloat()
                    val currentSpanSize = spanSizeStrategy.getSpanSize(seatShapedElement)
                    when (currentSpanSize) {
                        4 -> {
                            val elementSize = screenWidth / 3
                            // Divides the resolved maximumSeatPerRow, so the default -1 falls
                            // back to the room's seat count.
                            val uiSpecifiedElementSize = maximumSeatPerRow / 3f
                            // The image shrinks only when elementSize is not larger. Example:
                            // elementSize 2 and uiSpecifiedElementSize 4 give 0.45 * 2 / 4 =
                            // 0.225.
                            when (elementSize > uiSpecifiedElementSize) {
                                true -> regularPercent
                                false -> regularPercent * elementSize / uiSpecifiedElementSize
                            }

                        }
                        6 -> {
                            val elementSize = screenWidth / 2
                            // The divisor is 3 for 5 to 6 speakers, 4 for 7 to 8, and otherwise 2.
                            // Example: 12 seats with 7 speakers give 3.0, and a 1080-wide screen
                            // gives 540 > 3, so the result is 0.45.
                            val uiSpecifiedCountPerRow = maximumSeatPerRow / when {
                                numberOfSpeakers in (5..6) -> 3
                                numberOfSpeakers in (7..8) -> 4
                                else -> 2
                            }.toFloat()
                            when (elementSize > uiSpecifiedCountPerRow) {
                                true -> regularPercent
                                false -> regularPercent * elementSize / uiSpecifiedCountPerRow
                            }
                        }
                        // Span size 12, and any span other than 4 or 6, keep the regular 0.45.
                        12 -> {
                            regularPercent
                        }
                        else -> {
                            regularPercent
                        }
                    }
                }

            }
        }

        val factor = 0.5f
        // Equals result * 0.5 + 0.5, mapping 0..1 onto 0.5..1. Example: 0.45 becomes 0.725, and
        // 0.225 becomes 0.6125.
        return result / (1 / factor) + factor

    }

    /**
     * Every branch yields regularPercent (0.45), whatever the room's strategy or span size.
     */
    fun computeStrategyPercent(seat: SeatShapedElement): Float {
        val spanSizeStrategy = roomManager.spanSizeStrategy
        val strategyResult = spanSizeStrategy.strategyType.let {
            when (it) {
                SpeakerSpanSizeStrategy.StrategyType.Regular -> regularPercent
                SpeakerSpanSizeStrategy.StrategyType.Large -> {
                    when (spanSizeStrategy.getSpanSize(seat)) {
                        6 -> {
                            regularPercent
                        }
                        12 -> {
                            regularPercent

                        }
                        else -> regularPercent
                    }
                }

            }
        }
        return strategyResult
    }
}
