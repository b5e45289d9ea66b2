/*
 * For each room update event, calls refresh on the remote client room manager and ignores the
 * event's own data.
 */
package com.maverick.room.manager;

import app.event.RoomUpdateEvent;
import io.reactivex.functions.Consumer;

public final class RemoteRoomStatusConsumer implements Consumer<RoomUpdateEvent> {

    public final RemoteClientRoomManager manager;

    public RemoteRoomStatusConsumer(RemoteClientRoomManager remoteClientRoomManager) {
        this.manager = remoteClientRoomManager;
    }

    @Override
    public void accept(RoomUpdateEvent roomUpdateEvent) {
        this.manager.refresh();
    }
}
