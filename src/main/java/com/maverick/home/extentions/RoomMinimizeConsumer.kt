package com.maverick.home.extentions

import com.maverick.base.event.RoomMinimizeEvent
import com.maverick.home.fragment.HomeFragment
import io.reactivex.functions.Consumer

/**
 * The room going down to its mini window gives the home screen back: the room rows are redrawn
 * and the home camera may open again. A room opening full screen takes the camera.
 */
class RoomMinimizeConsumer(private val fragment: HomeFragment) : Consumer<RoomMinimizeEvent> {
    override fun accept(event: RoomMinimizeEvent) {
        fragment.run {
            if (event.minimized) {
                updateRoomState(true)
                bindCamera()
            } else {
                unbindCamera()
            }
        }
    }
}
