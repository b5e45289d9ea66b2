/*
 * Builds a SpeakApplyMsg from a RoomSpeakApplyAggregationEvent, using the chat's sender as user
 * and the chat message text as title. It passes the message to the delegate, then logs the chat
 * and room at info level.
 */
package com.maverick.base.component

import com.maverick.base.entity.SpeakApplyMsg
import com.maverick.base.util.LogUtil
import app.event.RoomSpeakApplyAggregationEvent
import io.reactivex.functions.Consumer

class SpeakApplyHandler(
    val delegate: NotificationInAppDelegate
) : Consumer<Any> {
    override fun accept(t: Any?) {
        val event = t as RoomSpeakApplyAggregationEvent

        val msg = SpeakApplyMsg()
        msg.user = event.chat.fromUser
        msg.showTitle = event.chat.message
        delegate.handleChatChanged(msg)
        LogUtil.info("debug","RoomSpeakApplyAggregationEvent: chat = ${event.chat} room = ${event.room}" )
    }
}
