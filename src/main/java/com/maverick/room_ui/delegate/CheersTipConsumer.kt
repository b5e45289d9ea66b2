/*
 * Handles an incoming MQTT cheers message by finding the cheers notification view inside the
 * room's tip container, under the delegate's containerView, and showing a bubble that names the
 * sender. If the notifications view returns no cheers view, the event is dropped without showing
 * anything.
 */
package com.maverick.room_ui.delegate

import android.view.View
import com.maverick.base.kotlin_ext.getString
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import com.maverick.room_ui.widget.tip.RoomCheersTipView
import com.maverick.room_ui.widget.tip.RoomNotification
import com.maverick.room_ui.widget.tip.RoomNotificationsView
import com.maverick.room_ui.widget.tip.RoomTipContainer
import com.maverick.room_ui.widget.tip.getNotificationView
import app.event.MqttResponseHolder
import io.reactivex.functions.Consumer

class CheersTipConsumer(val delegate: RoomTipDelegate) : Consumer<MqttResponseHolder> {

    override fun accept(event: MqttResponseHolder) {

        LogUtil.debug("onCheersReceivedEvent")

        (delegate.containerView.findViewById<View>(R.id.viewRoomTipContainer) as RoomTipContainer)
            .findViewById<RoomNotificationsView>(R.id.viewRoomNotifications)
            .getNotificationView<RoomCheersTipView>(RoomNotification.Cheers())?.run {
                // The resources receiver opened here goes unused. The text is formatted from the
                // application context, with the sender's nickname as the argument of
                // room_bubble_cheers.
                AppContext.getContext().resources.run {
                    event.response.chat.fromUser.nickname.also { nickname ->
                        showCheersTip(getString(AppContext.getContext(), R.string.room_bubble_cheers, nickname))
                    }
                }
            }
    }
}
