/*
 * On each heartbeat event, walks the room call manager's shared usersToCall list and moves along
 * each entry that is in Calling, Timeout or Declined. Ringing calls count down their remaining
 * time and become Timeout once it runs out. Timed-out calls are finished, and declined calls get a
 * hang-up task posted to the manager's handler one second later. SIP calls also follow their SIP
 * call state. After the pass, every registered call-state listener is told that the calls changed,
 * and any throwable in a tick is caught and printed.
 */
package com.maverick.call.manager;

import com.maverick.base.message.event.SipCallState;
import com.maverick.base.modules.call.CallState;
import com.maverick.base.modules.call.UserToCall;
import com.maverick.base.util.HeartBeatEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;


public final class CallTimeoutConsumer implements io.reactivex.functions.Consumer {
    public static final CallTimeoutConsumer INSTANCE = new CallTimeoutConsumer();

    private CallTimeoutConsumer() {}

    @Override
    public final void accept(Object obj) {
        HeartBeatEvent heartBeatEvent = (HeartBeatEvent) obj;
        Objects.requireNonNull(RoomCallManager.INSTANCE);
        try {
            Iterator<UserToCall> it = RoomCallManager.usersToCall.iterator();
            while (it.hasNext()) {
                UserToCall call = it.next();
                switch (call.getCallState()) {
                    case Calling:
                        if (call.isSipCall()) {
                            // The time is read before it is decremented, so the switch to Timeout
                            // comes one tick late: with 1 left, this tick stores 0 and stays
                            // Calling, and the next tick stores -1 and sets Timeout.
                            int remainingTime = call.getRemainingTime();
                            call.setRemainingTime(remainingTime - 1);
                            if (remainingTime <= 0) {
                                call.setCallState(CallState.Timeout);
                            }
                            // The SIP state is checked after the countdown, so it can override a
                            // Timeout set just above. Disconnected turns the call into Declined,
                            // and Connected finishes it right away.
                            SipCallState sipCallState = call.getSipCallState();
                            switch (sipCallState) {
                                case Connected:
                                    RoomCallManager.INSTANCE.finishCall(call);
                                    break;
                                case Disconnected:
                                    call.setCallState(CallState.Declined);
                                    break;
                                case Rejected:
                                    call.setCallState(CallState.Timeout);
                                    break;
                            }
                        } else {
                            int remainingTime2 = call.getRemainingTime();
                            call.setRemainingTime(remainingTime2 - 1);
                            if (remainingTime2 <= 0) {
                                call.setCallState(CallState.Timeout);
                            }
                            break;
                        }
                        break;
                    // The state is read only once per entry, so a call marked Timeout during the
                    // Calling branch is finished on the following heartbeat.
                    case Timeout:
                        RoomCallManager.INSTANCE.finishCall(call);
                        break;
                    case Declined:
                        // This consumer never changes a Declined entry's state, so it posts
                        // another HangUpTask, delayed 1000 ms, on every tick while the entry stays
                        // Declined.
                        RoomCallManager.handler.postDelayed(new HangUpTask(call), 1000);
                        break;
                }
            }
            // Listeners are notified once per heartbeat, even when no entry changed.
            for (CallStateListener callStateListener : (ArrayList<CallStateListener>) (ArrayList) RoomCallManager.INSTANCE.getCallStateListeners()) {
                callStateListener.onCallsChanged();
            }
        } catch (Throwable th) {
            // A failure of one tick is logged; the next heartbeat processes the list again.
            th.printStackTrace();
        }
    }
}
