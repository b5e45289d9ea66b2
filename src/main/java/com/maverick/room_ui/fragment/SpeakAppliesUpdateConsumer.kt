/*
 * Reacts to a speak-applies update event by refreshing the room footer and keeping a single
 * speak-apply notice in sync. After the footer update, the notice is shown only when the room
 * service accepts speak applies and SpeakAppliesManager has at least one pending apply; otherwise
 * it is removed. All views are looked up by id from the fragment view through its
 * viewActionManager.
 */
package com.maverick.room_ui.fragment

import android.view.View
import com.maverick.base.event.SpeakAppliesUpdateEvent
import com.maverick.base.modules.RoomModule
import com.maverick.common.utils.apply.manager.SpeakAppliesManager
import com.maverick.lobby.R
import com.maverick.room_ui.widget.RoomFooterView
import com.maverick.room_ui.widget.tip.RoomNotification
import com.maverick.room_ui.widget.tip.RoomNotificationsView
import com.maverick.room_ui.widget.tip.RoomTipContainer
import com.maverick.room_ui.widget.tip.getNotificationView
import io.reactivex.functions.Consumer

internal class SpeakAppliesUpdateConsumer(private val fragment: RoomFragment) : Consumer<Any> {
    override fun accept(value: Any) {
        // The cast throws ClassCastException if this consumer is subscribed to anything other than
        // SpeakAppliesUpdateEvent.
        value as SpeakAppliesUpdateEvent
        with(fragment.viewActionManager) {
            // The !! throws if fragmentView is null or the footer id is not found, so this must
            // only run while the fragment view exists.
            fragmentView?.findViewById<RoomFooterView>(R.id.viewRoomFooter)!!.update()
            // Both conditions must hold. For example, with applyCount 0 the notice is removed even
            // when applies can be accepted.
            if (RoomModule.getService().isAvailableToAcceptSpeakApplies() && SpeakAppliesManager.applyCount > 0) {
                val notifications = fragmentView?.findViewById<RoomTipContainer>(R.id.viewRoomTipContainer)!!
                    .findViewById<RoomNotificationsView>(R.id.viewRoomNotifications)
                // Adding does not check for an existing notice, so it is added only when absent.
                notifications.getNotificationView<View>(RoomNotification.SpeakApply())
                    ?: notifications.addNotification(RoomNotification.SpeakApply())
            } else {
                // Removal runs on every update that fails the condition, whether or not a notice
                // is currently shown.
                fragmentView?.findViewById<RoomTipContainer>(R.id.viewRoomTipContainer)!!
                    .findViewById<RoomNotificationsView>(R.id.viewRoomNotifications)
                    .removeNotification(RoomNotification.SpeakApply())
            }
        }
    }
}
