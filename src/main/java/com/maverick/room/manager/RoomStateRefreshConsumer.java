/*
 * Asks the room manager's basic actions delegate to refresh room info within the shared coroutine
 * scope whenever a clean-room-background event arrives, ignoring the event's fields.
 */
package com.maverick.room.manager;

import com.maverick.base.kotlin_ext.CoroutineScopeExtKt;

import app.event.CleanRoomBackgroundEvent;

import java.util.Objects;

import io.reactivex.functions.Consumer;

public final class RoomStateRefreshConsumer implements Consumer<CleanRoomBackgroundEvent> {

    public final RoomManagerImpl roomManager;

    public RoomStateRefreshConsumer(RoomManagerImpl roomManagerImpl) {
        this.roomManager = roomManagerImpl;
    }

    @Override
    public void accept(CleanRoomBackgroundEvent cleanRoomBackgroundEvent) {
        RoomManagerImpl roomManagerImpl = this.roomManager;
        // Throws NullPointerException at once if the consumer holds a null manager, before any
        // refresh is attempted.
        Objects.requireNonNull(roomManagerImpl);
        roomManagerImpl.getBasicActionsDelegate().refreshRoomInfo(CoroutineScopeExtKt.getScope());
    }
}
