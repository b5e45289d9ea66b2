package com.maverick.room.manager;

import app.room.RoomCallback;
import app.event.MqttFailureEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import reactive.Consumer;

/**
 * Tells every listener the room closed after an MQTT failure.
 */
public final class RoomEventDispatcher implements Consumer<MqttFailureEvent> {

    public final RoomManagerImpl roomManager;

    public RoomEventDispatcher(RoomManagerImpl roomManagerImpl) {
        this.roomManager = roomManagerImpl;
    }

    @Override
    public void accept(MqttFailureEvent mqttFailureEvent) {
        MqttFailureEvent mqttFailureEvent2 = mqttFailureEvent;
        RoomManagerImpl roomManagerImpl = this.roomManager;
        Objects.requireNonNull(roomManagerImpl);
        try {
            // Assumes getListeners returns an ArrayList. A throwing listener stops the rest, and
            // the error is caught and dropped.
            Iterator it = ((ArrayList) roomManagerImpl.getListeners()).iterator();
            while (it.hasNext()) {
                ((RoomCallback) it.next()).onRoomClosed(mqttFailureEvent2);
            }
            Result.constructor_impl(Unit.INSTANCE);
        } catch (Throwable th) {
            Result.constructor_impl(ResultKt.createFailure(th));
        }
    }
}
