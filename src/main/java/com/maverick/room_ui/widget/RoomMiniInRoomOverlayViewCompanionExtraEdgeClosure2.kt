/*
 * Returns 8 dp converted to pixels, computed again on each call.
 */
package com.maverick.room_ui.widget

import com.maverick.base.kotlin_ext.dpToPx

internal object RoomMiniInRoomOverlayViewCompanionExtraEdgeClosure2: () -> Float {
  override fun invoke(): Float {
    return 8f.dpToPx()
  }
}
