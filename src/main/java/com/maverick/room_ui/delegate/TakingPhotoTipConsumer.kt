/*
 * Shows or hides another member's "taking photo" tip when a RoomGroupPhotoTakingTipEvent arrives.
 * Notifications are keyed by the sender's user id, so each photographer has a separate entry in
 * the room notifications view. Events sent by the current user are ignored. A show event fills the
 * tip with the sender's nickname, photo and isV3 flag.
 */
package com.maverick.room_ui.delegate

import android.view.View
import app.chat.ErrorLogger
import app.lobby.event.RoomGroupPhotoTakingTipEvent
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.lobby.R
import com.maverick.room_ui.widget.tip.RoomNotification
import com.maverick.room_ui.widget.tip.RoomNotificationsView
import com.maverick.room_ui.widget.tip.RoomPhotoTakingTipView
import com.maverick.room_ui.widget.tip.RoomTipContainer
import com.maverick.room_ui.widget.tip.getNotificationView
import io.reactivex.functions.Consumer

class TakingPhotoTipConsumer(val delegate: RoomTipDelegate) : Consumer<RoomGroupPhotoTakingTipEvent> {

    override fun accept(event: RoomGroupPhotoTakingTipEvent) {

        LogUtil.debug("TakingPhotoTip======>" + event.fromUserId)
        // Any throwable from the view lookups, casts or tip calls is logged and swallowed instead
        // of escaping accept.
        try {
            if (!UserManager.isCurrentUser(event.fromUserId)) {
                (delegate.containerView.findViewById<View>(R.id.viewRoomTipContainer) as RoomTipContainer)
                    .findViewById<RoomNotificationsView>(R.id.viewRoomNotifications)
                    .getNotificationView<RoomPhotoTakingTipView>(RoomNotification.TakingPhotoTip(event.fromUserId))?.run {
                        if (event.show) {
                            showTakingPhotoTip(event.fromNickname, event.profilePhoto, event.isV3)
                        } else {
                            // On hide, the view is dismissed first and then this sender's
                            // notification is removed, so the entry does not linger in the
                            // notifications view.
                            dismissTakingPhotoTip()
                            (delegate.containerView.findViewById<View>(R.id.viewRoomTipContainer) as RoomTipContainer)
                                .findViewById<RoomNotificationsView>(R.id.viewRoomNotifications)
                                .removeNotification(RoomNotification.TakingPhotoTip(event.fromUserId))
                        }
                    }
            }
        } catch (e: Throwable) {
            ErrorLogger.logError(e, "TakingPhotoTip======>")
        }
    }
}
