package com.maverick.call.manager

import com.maverick.base.event.InAppCallPushMessage
import com.maverick.base.kotlin_ext.notificationManager
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.call.CallState
import com.maverick.base.modules.call.UserToCall
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.HeartBeatEvent

import app.event.CallEndEvent
import app.event.CallFinishEvent
import app.event.GroupUserLeftEvent
import app.event.InAppCallResp
import app.event.KickedEvent
import app.event.RoomRefreshEvent
import app.event.SipCallStateEvent

import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate

/**
 * The RxBus subscribers of RoomCallManager. Each keeps a single shared instance, as the manager
 * subscribes once.
 */

private fun isInRoom(): Boolean = RoomModule.service.getCurrentRoomId().isNotEmpty()

private fun cancelAllCalls() {
    for (call in RoomCallManager.getCallList()) {
        RoomCallManager.removeCall(call)
    }
}

/**
 * A new outgoing call joins the list once; observers and the invite lists are told.
 */
class CallAddedConsumer private constructor() : Consumer<UserToCall> {
    override fun accept(call: UserToCall) {
        if (RoomCallManager.calls.add(call)) {
            for (observer in RoomCallManager.items) {
                observer.onCallAdded(call)
            }
            RxBus.getInstance().post(RoomRefreshEvent(call))
        }
    }

    companion object {
        val instance = CallAddedConsumer()
    }
}

/**
 * The callee's reply to an in-app call: an answer ends the call, a decline marks it Declined so
 * the heartbeat hangs it up a second later.
 */
class CallResponseConsumer private constructor() : Consumer<InAppCallResp> {
    override fun accept(resp: InAppCallResp) {
        val call = RoomCallManager.calls.firstOrNull { !it.isSipCall && it.userId == resp.user.uid } ?: return
        if (resp.answered) {
            RoomCallManager.finishCall(call)
        } else {
            call.callState = CallState.Declined
        }
        for (observer in RoomCallManager.items) {
            observer.onCallsChanged()
        }
    }

    companion object {
        val instance = CallResponseConsumer()
    }
}

/**
 * The incoming-call screen ended: its notification goes; a call not answered counts as dismissed.
 */
class RoomCallStateConsumer private constructor() : Consumer<CallEndEvent> {
    override fun accept(event: CallEndEvent) {
        notificationManager().cancel(RoomCallManager.lastNotificationId)
        if (!event.answered) {
            RoomCallManager.lastDismissTime = System.currentTimeMillis()
        }
    }

    companion object {
        val instance = RoomCallStateConsumer()
    }
}

/**
 * The caller finished the call, so the incoming-call notification is withdrawn.
 */
class NotificationCancelConsumer private constructor() : Consumer<CallFinishEvent> {
    override fun accept(event: CallFinishEvent) {
        notificationManager().cancel(RoomCallManager.lastNotificationId)
        RoomCallManager.lastDismissTime = System.currentTimeMillis()
    }

    companion object {
        val instance = NotificationCancelConsumer()
    }
}

class PushMessageConsumer private constructor() : Consumer<InAppCallPushMessage> {
    override fun accept(message: InAppCallPushMessage) {
        RoomCallManager.handleInAppCallPush(message)
    }

    companion object {
        val instance = PushMessageConsumer()
    }
}

/**
 * SIP call states matter only while the user is in a room.
 */
class ActiveRoomEventPredicate private constructor() : Predicate<SipCallStateEvent> {
    override fun test(event: SipCallStateEvent): Boolean = isInRoom()

    companion object {
        val instance = ActiveRoomEventPredicate()
    }
}

/**
 * Being kicked out of the room ends every call made to invite people into it.
 */
class RoomSeatsConsumer private constructor() : Consumer<KickedEvent> {
    override fun accept(event: KickedEvent) {
        cancelAllCalls()
    }

    companion object {
        val instance = RoomSeatsConsumer()
    }
}

class ActiveRoomPredicate private constructor() : Predicate<HeartBeatEvent> {
    override fun test(event: HeartBeatEvent): Boolean = isInRoom()

    companion object {
        val instance = ActiveRoomPredicate()
    }
}

/**
 * Passes one heartbeat a second (the count runs in 100 ms steps), the unit of
 * UserToCall.remainingTime.
 */
class MilestonePredicate private constructor() : Predicate<HeartBeatEvent> {
    override fun test(event: HeartBeatEvent): Boolean = event.count % 1000 == 0

    companion object {
        val instance = MilestonePredicate()
    }
}

class CurrentRoomPredicate private constructor() : Predicate<GroupUserLeftEvent> {
    override fun test(event: GroupUserLeftEvent): Boolean =
        event.room.roomId == RoomModule.service.getCurrentRoomId()

    companion object {
        val instance = CurrentRoomPredicate()
    }
}

class ValidRoomPredicate private constructor() : Predicate<GroupUserLeftEvent> {
    override fun test(event: GroupUserLeftEvent): Boolean = event.room.roomId.isNotEmpty()

    companion object {
        val instance = ValidRoomPredicate()
    }
}

/**
 * When the user who left the room is the current user, the calls inviting people into it end.
 */
class SeatUserConsumer private constructor() : Consumer<GroupUserLeftEvent> {
    override fun accept(event: GroupUserLeftEvent) {
        if (event.user.uid == AppPrefs.uid) {
            cancelAllCalls()
        }
    }

    companion object {
        val instance = SeatUserConsumer()
    }
}

/**
 * Matches the entry equal to the given call (same user and same kind of call).
 */
class UserCallMatcher(private val userToCall: UserToCall) : java.util.function.Predicate<UserToCall> {
    override fun test(call: UserToCall): Boolean = call == userToCall
}
