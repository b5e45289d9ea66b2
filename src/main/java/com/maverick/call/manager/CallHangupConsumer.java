/*
 * Reacts to a call-canceled event by passing the event's user-to-call entry to the room call
 * manager's finishCall, through one shared instance.
 */
package com.maverick.call.manager;

import app.event.CallCanceledEvent;

public final class CallHangupConsumer implements io.reactivex.functions.Consumer {
    public static final CallHangupConsumer INSTANCE = new CallHangupConsumer();

    private CallHangupConsumer() {}

    @Override
    public final void accept(Object obj) {
        RoomCallManager.INSTANCE.finishCall(((CallCanceledEvent) obj).getUserToCall());
    }
}
