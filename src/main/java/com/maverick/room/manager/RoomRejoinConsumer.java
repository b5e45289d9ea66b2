package com.maverick.room.manager;

import java.util.Objects;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import reactive.Consumer;
import signal.RoomRejoinEvent;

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
            // Passes 0L and false; the meaning of these values comes from updateSeatOffline.
            roomManagerImpl.updateSeatOffline(0L, false);
            Result.constructor_impl(Unit.INSTANCE);
        } catch (Throwable th) {
            Result.constructor_impl(ResultKt.createFailure(th));
        }
    }
}
