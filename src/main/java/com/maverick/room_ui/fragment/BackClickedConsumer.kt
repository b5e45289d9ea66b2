/*
 * Handles a back-click event for the room screen. If the overlay navigation controller's current
 * destination is anything but the placeholder, one overlay screen is popped. Otherwise the room
 * container view gets the back press, and the room is minimized only when the container does not
 * consume it.
 */
package com.maverick.room_ui.fragment

import android.view.View
import com.maverick.base.event.DispatchBackClickedEvent
import com.maverick.lobby.R
import com.maverick.room_ui.delegate.minimizeRoom
import com.maverick.room_ui.widget.RoomFragmentContainerView
import io.reactivex.functions.Consumer
import community.banner.HomeNavigator

class BackClickedConsumer(private val fragment: RoomFragment) : Consumer<DispatchBackClickedEvent> {

    override fun accept(it: DispatchBackClickedEvent) {
        with(fragment) {
            HomeNavigator.overlayNavController.currentDestination.also {
                // A null current destination also takes the pop branch, because a null label never
                // equals the string.
                if (it?.label != "PlaceholderFragment") {
                    HomeNavigator.overlayNavController.popBackStack()
                } else {
                    val viewRoomFragmentContainer = view?.findViewById<View>(R.id.viewRoomFragmentContainer) as RoomFragmentContainerView
                    val backClicked = viewRoomFragmentContainer.onBackClicked()
                    if (backClicked.not()) {
                        minimizeRoom()
                    }
                }
            }
        }
    }
}
