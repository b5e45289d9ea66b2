/*
 * Runs the incoming-call notification's decline, answer and swipe-away actions on the
 * IntentService worker thread. Decline and answer pass the push data's room and user ids to the
 * call service, then post a CallEndEvent that tells whether the call was answered. A swipe away
 * records the dismiss time and cancels the notification itself. Intents with any other action do
 * nothing.
 */
package com.maverick.call.service

import android.app.IntentService
import android.content.Intent
import com.maverick.base.kotlin_ext.notificationManager
import com.maverick.base.modules.CallModule
import com.maverick.base.modules.call.ICallProvider
import com.maverick.base.thirdparty.RxBus
import com.maverick.call.manager.RoomCallManager
import com.maverick.common.call.data.RoomCallPushData

import app.event.CallEndEvent

/**
 * Runs the actions of the incoming-call notification (decline, answer, swipe away). Each intent
 * carries the call's push data under ARG_INAPP_CALL_PUSH_MESSAGE; intents without it are ignored.
 */
@Suppress("DEPRECATION")
class InAppCallIntentService : IntentService("InAppCallIntentService") {

    override fun onHandleIntent(intent: Intent?) {
        // Returns on a null intent, so the action below is read from a non-null intent.
        val data = intent?.getParcelableExtra<RoomCallPushData>(ICallProvider.ARG_INAPP_CALL_PUSH_MESSAGE) ?: return
        when (intent.action) {
            ACTION_DECLINE -> {
                CallModule.service.declineInAppCall(data.roomId, data.userId)
                // False makes RoomCallStateConsumer cancel the notification and record this time
                // as a dismissal.
                RxBus.getInstance().post(CallEndEvent(false))
            }
            ACTION_ANSWER -> {
                // Only a pop-up party room asks for the answer screen.
                CallModule.service.answerInAppCall(
                    data.roomId,
                    data.userId,
                    showAnswerUi = data.room.isPopUpPartyRoom,
                    fromPush = true
                )
                // True cancels the notification without recording a dismissal.
                RxBus.getInstance().post(CallEndEvent(true))
            }
            ACTION_DELETE -> {
                RoomCallManager.lastDismissTime = System.currentTimeMillis()
                notificationManager().cancel(RoomCallManager.lastNotificationId)
            }
        }
    }

    companion object {
        const val ACTION_DECLINE = "com.maverick.call.action.MESSAGE_DECLINE"
        const val ACTION_ANSWER = "com.maverick.call.action.MESSAGE_ANSWER"
        const val ACTION_DELETE = "com.maverick.call.action.MESSAGE_DELETE"
    }
}
