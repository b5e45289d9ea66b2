package com.maverick.room.manager;

import java.util.Objects;

import io.reactivex.functions.Consumer;
import app.event.RoomRejoinEvent;

/**
 * On rejoin, updates the seat offline state; errors are caught and dropped.
 */
public final class RoomRejoinConsumer implements Consumer<RoomRejoinEvent> {

    public final RoomManagerImpl roomManager;

    public RoomRejoinConsumer(RoomManagerImpl roomManagerImpl) {
        this.roomManager = roomManagerImpl;
    }

    @Override
    public void accept(RoomRejoinEvent roomRejoinEvent) {
        RoomManagerImpl roomManagerImpl = this.roomManager;
        Objects.requireNonNull(roomManagerImpl);
        try {
            // rtcUid 0 is the local user: after a rejoin its seat's offline flag follows the
            // network again.
            roomManagerImpl.updateSeatOfflineState(0L, false);
        } catch (Throwable ignored) {
        }
    }
}
