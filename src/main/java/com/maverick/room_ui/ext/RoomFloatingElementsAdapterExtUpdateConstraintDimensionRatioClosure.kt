/*
 * Fills a SpeakerSpanSizer for the floating window and can be passed as an onConfiguration filler.
 * The seats come from the floating adapter, the width and height from the stored floating window
 * size, and the strategy is the first configured one.
 */
package com.maverick.room_ui.ext

import com.maverick.base.util.AppPrefs
import com.maverick.room.utils.SpeakerSpanSizer
import com.maverick.room_ui.adapter.RoomFloatingElementsAdapter
import kotlin.collections.asSequence

internal class RoomFloatingElementsAdapterExtUpdateConstraintDimensionRatioClosure(val adapter: RoomFloatingElementsAdapter) : (SpeakerSpanSizer) -> Unit {
    override fun invoke(sizer: SpeakerSpanSizer) {
        sizer.seats = adapter.speakerSeats.asSequence()
        sizer.screenWidth = AppPrefs.floatingWindowSize.width
        sizer.availableHeight = AppPrefs.floatingWindowSize.height
        // Throws if spanSizeStrategies is empty.
        sizer.spanStrategy = adapter.roomViewActionManager.roomManager.spanSizeStrategies[0]
    }

}
