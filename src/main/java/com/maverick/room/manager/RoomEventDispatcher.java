/*
 * On an MQTT failure, calls onRoomClosed with the failure event on each room callback the manager
 * returns, in turn. Any exception is swallowed so the RxJava subscription keeps running.
 */
package com.maverick.room.manager;

import app.room.RoomCallback;
import app.event.MqttFailureEvent;

import java.util.Objects;

import io.reactivex.functions.Consumer;

public final class RoomEventDispatcher implements Consumer<MqttFailureEvent> {

    public final RoomManagerImpl roomManager;

    public RoomEventDispatcher(RoomManagerImpl roomManagerImpl) {
        this.roomManager = roomManagerImpl;
    }

    @Override
    public void accept(MqttFailureEvent mqttFailureEvent) {
        RoomManagerImpl roomManagerImpl = this.roomManager;
        Objects.requireNonNull(roomManagerImpl);
        // A throwing callback ends the loop, so callbacks after it do not get this event.
        try {
            for (RoomCallback listener : roomManagerImpl.getListeners()) {
                listener.onRoomClosed(mqttFailureEvent);
            }
        } catch (Throwable ignored) {
        }
    }
}
