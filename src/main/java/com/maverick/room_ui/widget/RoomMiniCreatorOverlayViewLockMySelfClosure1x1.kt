/*
 * Success handler for a lock-state request. It always refreshes the overlay's views. It shows the
 * lock-on-homescreen toast only when the request was for locking.
 */
package com.maverick.room_ui.widget

import android.content.Context
import com.maverick.base.proto.LobbyProto
import com.maverick.lobby.R
import toast.ToastUtils

internal class RoomMiniCreatorOverlayViewLockMySelfClosure1x1(
    private val overlayView: RoomMiniCreatorOverlayView,
    private val lock: Boolean,
    private val context: Context
) : (LobbyProto.EnumResponse) -> Unit {

    /**
     * The response value is not read. Success alone triggers the refresh.
     */
    override fun invoke(it: LobbyProto.EnumResponse) {
        overlayView.updateViews()
        if (lock) {
            ToastUtils.show(
                overlayView.getContextToUse(),
                context
                    .getString(R.string.lock_on_homescreen_toast)
            )
        }
    }
}
