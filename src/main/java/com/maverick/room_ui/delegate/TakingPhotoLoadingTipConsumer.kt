package com.maverick.room_ui.delegate

import android.view.View
import app.lobby.event.RoomGroupPhotoLoadingEvent
import com.maverick.lobby.R
import com.maverick.room_ui.widget.tip.RoomNotification
import com.maverick.room_ui.widget.tip.RoomNotificationsView
import com.maverick.room_ui.widget.tip.RoomPhotoLoadingView
import com.maverick.room_ui.widget.tip.RoomTipContainer
import com.maverick.room_ui.widget.tip.getNotificationView
import io.reactivex.functions.Consumer

class TakingPhotoLoadingTipConsumer(val delegate: RoomTipDelegate) : Consumer<RoomGroupPhotoLoadingEvent> {

    /**
     * Each event first removes the TakingPhotoLoading notification, then fetches it again through
     * getNotificationView, so the loading view is rebuilt for every show or hide. The lookups cast
     * containerView's tip container directly, so a missing root view throws.
     */
    override fun accept(event: RoomGroupPhotoLoadingEvent) {
        (delegate.containerView.findViewById<View>(R.id.viewRoomTipContainer) as RoomTipContainer)
            .findViewById<RoomNotificationsView>(R.id.viewRoomNotifications)
            .removeNotification(RoomNotification.TakingPhotoLoading())
        (delegate.containerView.findViewById<View>(R.id.viewRoomTipContainer) as RoomTipContainer)
            .findViewById<RoomNotificationsView>(R.id.viewRoomNotifications)
            .getNotificationView<RoomPhotoLoadingView>(RoomNotification.TakingPhotoLoading())?.run {
                if (event.show) {
                    // Showing the loading state also dismisses the group-photo bottom tip, so only
                    // one of the two is visible.
                    showRoomPhotoLoading()
                    (delegate.containerView.findViewById<View>(R.id.viewRoomTipContainer) as RoomTipContainer)
                        .dismissRoomPhotoBottomTip()
                } else {
                    dismissRoomPhotoLoading()
                }
            }
    }
}
