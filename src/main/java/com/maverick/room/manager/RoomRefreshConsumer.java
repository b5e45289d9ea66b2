/*
 * On a room state event, asks the room manager's basic actions delegate to refresh room info
 * within the shared coroutine scope; the event's contents are not read.
 */
package com.maverick.room.manager;

import com.maverick.base.kotlin_ext.CoroutineScopeExtKt;

import app.event.RoomStateEvent;

import java.util.Objects;

import io.reactivex.functions.Consumer;

public final class RoomRefreshConsumer implements Consumer<RoomStateEvent> {

    public final RoomManagerImpl roomManager;

    public RoomRefreshConsumer(RoomManagerImpl roomManagerImpl) {
        this.roomManager = roomManagerImpl;
    }

    @Override
    public void accept(RoomStateEvent roomStateEvent) {
        RoomManagerImpl roomManagerImpl = this.roomManager;
        // Throws NullPointerException up front if the consumer holds a null manager.
        Objects.requireNonNull(roomManagerImpl);
        roomManagerImpl.getBasicActionsDelegate().refreshRoomInfo(CoroutineScopeExtKt.getScope());
    }
}
