/*
 * Shows a knock bubble when a KnockApplyEvent arrives, using the knock notification view in the
 * room's tip container under the delegate's containerView. The sender's nickname is filled into
 * room_knock_bubble_text.
 */
package com.maverick.room_ui.delegate

import android.view.View
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import com.maverick.room_ui.widget.tip.RoomKnockTipView
import com.maverick.room_ui.widget.tip.RoomNotification
import com.maverick.room_ui.widget.tip.RoomNotificationsView
import com.maverick.room_ui.widget.tip.RoomTipContainer
import com.maverick.room_ui.widget.tip.getNotificationView
import event.KnockApplyEvent
import com.maverick.base.kotlin_ext.getString
import io.reactivex.functions.Consumer

class KnockTipConsumer(val delegate: RoomTipDelegate) : Consumer<KnockApplyEvent> {

    override fun accept(event: KnockApplyEvent) {
        LogUtil.debug("showKnockTip===>onRoomKnockApplyEvent")
        // A null chat, a null sender or a null nickname all lead to the fallback name. For
        // example, an event without a chat shows the bubble with "Someone".
        var knockNickname = event.chat?.fromUser?.nickname
        if (knockNickname == null) knockNickname = "Someone"
        (delegate.containerView.findViewById<View>(R.id.viewRoomTipContainer) as RoomTipContainer)
            .findViewById<RoomNotificationsView>(R.id.viewRoomNotifications)
            .getNotificationView<RoomKnockTipView>(RoomNotification.Knock())?.run {
                showKnockTip(getString(AppContext.getContext(),
                        R.string.room_knock_bubble_text,
                        knockNickname))
            }
    }
}
