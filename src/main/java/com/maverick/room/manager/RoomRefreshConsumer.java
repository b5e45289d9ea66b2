package com.maverick.room.manager;

import com.maverick.common.room.manager.RoomBasicActions;

import app.event.RoomStateEvent;

import java.util.Objects;

import reactive.Consumer;

/**
 * Reloads room info on every room state event.
 */
public final class RoomRefreshConsumer implements Consumer<RoomStateEvent> {

    public final RoomManagerImpl roomManager;

    public RoomRefreshConsumer(RoomManagerImpl roomManagerImpl) {
        this.roomManager = roomManagerImpl;
    }

    @Override
    public void accept(RoomStateEvent roomStateEvent) {
        RoomManagerImpl roomManagerImpl = this.roomManager;
        Objects.requireNonNull(roomManagerImpl);
        RoomBasicActions.DefaultImpls.refreshRoomInfo$default(roomManagerImpl, null, 1, null);
    }
}
