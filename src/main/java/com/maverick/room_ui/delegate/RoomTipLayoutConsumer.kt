/*
 * Runs on heartbeat ticks, but does real work only when the count is a positive multiple of 1000,
 * so most ticks return at once. On those ticks it may prompt for a group photo by showing the
 * footer and anchoring the tip to the photo view. It then moves the room notifications below
 * whatever media currently occupies the top of the screen.
 */
package com.maverick.room_ui.delegate

import android.view.View
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.modules.RoomModule
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.HeartBeatEvent
import com.maverick.lobby.R
import com.maverick.room_ui.widget.RoomFooterView
import com.maverick.room_ui.widget.RoomMediaView
import com.maverick.room_ui.widget.tip.RoomNotificationsView
import com.maverick.room_ui.widget.tip.RoomTipContainer
import io.reactivex.functions.Consumer
import kotlin.math.abs

class RoomTipLayoutConsumer(val delegate: RoomTipDelegate) : Consumer<HeartBeatEvent> {
    override fun accept(event: HeartBeatEvent) {
        // Count 0 is excluded, so the first tick does nothing. Counts of 1000, 2000 and so on
        // pass.
        if (event.count % 1000 == 0 && event.count > 0) {
            // Every check must hold: the shown flag is false, the room is not minimized, staying
            // time is above 300 (5 * 60), there is at least one member, and the last show time is
            // more than 604,800,000 ms (7 days) away. Because of abs, a stored time in the future
            // also counts by its distance.
            val shouldShowGroupTakePhotoTip = !AppPrefs.getBool("key_group_photo_has_been_show", false) &&
                    !RoomModule.getService().isRoomMinimized() &&
                    RoomModule.getService().getCurrentRoomStayingTime() > 5 * 60 &&
                    RoomModule.getService().getRoomMembersCount() > 0 &&
                    abs(System.currentTimeMillis() - AppPrefs.getLong("key_group_photo_show_time")) > 7L * 24 * 60 * 60 * 1000 &&
                    RoomModule.getService().canTakePhoto()

            if (shouldShowGroupTakePhotoTip) {
                (delegate.containerView.findViewById<View>(R.id.viewRoomFooter) as RoomFooterView).display(5000)
                (delegate.containerView.findViewById<View>(R.id.viewRoomTipContainer) as RoomTipContainer)
                    .showGroupPhotoTip(delegate.containerView.findViewById<View>(R.id.viewRoomPhoto)!!)
            }

            // With screen share, YouTube or SoundCloud active, notifications start 8 dp below the
            // media view's current height. Otherwise they start at a fixed 52 dp.
            val top = if (RoomModule.getService().isInScreenShareMode() || RoomModule.getService().isInYouTubeMode() || RoomModule.getService().isInSoundCloudMode()) {
                dp(8) + (delegate.containerView.findViewById<View>(R.id.viewRoomMedia) as RoomMediaView).height
            } else {
                dp(52)
            }

            (delegate.containerView.findViewById<View>(R.id.viewRoomTipContainer) as RoomTipContainer)
                .findViewById<RoomNotificationsView>(R.id.viewRoomNotifications).updateViewPadding(top)
        }
    }
}
