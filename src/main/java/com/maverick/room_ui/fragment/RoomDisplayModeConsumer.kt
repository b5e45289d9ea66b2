/*
 * Switches the floating room window by display mode. Maximizing hides the IM notice and the
 * floating window; any other mode leaves RoomUIModule to decide whether to show or hide it.
 */
package com.maverick.room_ui.fragment

import com.maverick.base.modules.RoomUIModule
import com.maverick.base.modules.room.RoomDisplayEvent
import com.maverick.base.modules.room.RoomDisplayMode
import com.maverick.base.util.AppContext
import com.maverick.room_ui.ext.hideIMNoticeView
import io.reactivex.functions.Consumer

class RoomDisplayModeConsumer(private val fragment: RoomFragment) : Consumer<RoomDisplayEvent> {

    override fun accept(value: RoomDisplayEvent) = with(fragment) {
        // Only RegularMaximized is matched, and every other mode takes the else branch.
        when (value.displayMode) {
            RoomDisplayMode.RegularMaximized -> {
                viewActionManager.hideIMNoticeView()
                RoomUIModule.getService().hideFloatingWindow(AppContext.getContext())
            }
            else -> {
                RoomUIModule.getService().showOrHideFloatingWindow(AppContext.getContext())
            }
        }
    }
}
