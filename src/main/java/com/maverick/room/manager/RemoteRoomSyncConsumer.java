package com.maverick.room.manager;

import app.event.FollowingOnlineEvent2;
import io.reactivex.functions.Consumer;

/**
 * Reloads remote room state when a followed user comes online.
 */
public final class RemoteRoomSyncConsumer implements Consumer<FollowingOnlineEvent2> {

    public final RemoteClientRoomManager manager;

    public RemoteRoomSyncConsumer(RemoteClientRoomManager remoteClientRoomManager) {
        this.manager = remoteClientRoomManager;
    }

    @Override
    public void accept(FollowingOnlineEvent2 followingOnlineEvent2) {
        this.manager.refresh();
    }
}
