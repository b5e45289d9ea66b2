/*
 * Zero-argument callback that asks the header's action manager to exit, and does nothing when no
 * manager is set.
 */
package com.maverick.room.widget

/**
 * @FileName: RoomHeaderViewBindToClosure4x1x1
 */
internal class RoomHeaderViewBindToClosure4x1x1(val roomHeaderView: RoomHeaderView) : Function0<Unit> {
    override fun invoke() {
        roomHeaderView.roomViewActionManager?.onExitClicked()
    }
}
