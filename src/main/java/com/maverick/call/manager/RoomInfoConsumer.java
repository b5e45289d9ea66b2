/*
 * Stores each received room-call push in RoomCallManager.pendingRoomPush, overwriting any earlier
 * one until RoomReenterConsumer reads and clears it.
 */
package com.maverick.call.manager;

import call.RoomCallPushDataSticky;

public final class RoomInfoConsumer implements io.reactivex.functions.Consumer {
    public static final RoomInfoConsumer INSTANCE = new RoomInfoConsumer();

    private RoomInfoConsumer() {}

    @Override
    public final void accept(Object obj) {
        RoomCallManager.pendingRoomPush = (RoomCallPushDataSticky) obj;
    }
}
