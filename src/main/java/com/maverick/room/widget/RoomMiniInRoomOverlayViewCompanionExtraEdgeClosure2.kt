/*
 * Supplies an 8 dp edge distance, converted to pixels on each call.
 */
package com.maverick.room.widget

import com.maverick.base.util.ViewUtils

internal object RoomMiniInRoomOverlayViewCompanionExtraEdgeClosure2 : () -> Float {
    override fun invoke(): Float {
        return ViewUtils.dpToPx(8.0f)
    }
}
