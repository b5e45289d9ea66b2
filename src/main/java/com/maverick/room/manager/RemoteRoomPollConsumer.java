/*
 * Calls refresh on the remote client room manager for every logout event, without reading the
 * event's contents.
 */
package com.maverick.room.manager;

import app.event.LogoutEvent;
import io.reactivex.functions.Consumer;

public final class RemoteRoomPollConsumer implements Consumer<LogoutEvent> {

    public final RemoteClientRoomManager manager;

    public RemoteRoomPollConsumer(RemoteClientRoomManager remoteClientRoomManager) {
        this.manager = remoteClientRoomManager;
    }

    @Override
    public void accept(LogoutEvent logoutEvent) {
        this.manager.refresh();
    }
}
