/*
 * Refreshes the remote client room manager whenever a following-offline event arrives; the event
 * itself is never read.
 */
package com.maverick.room.manager;

import app.event.FollowingOfflineEvent;
import io.reactivex.functions.Consumer;

public final class RemoteRoomRecoverConsumer implements Consumer<FollowingOfflineEvent> {

    public final RemoteClientRoomManager manager;

    public RemoteRoomRecoverConsumer(RemoteClientRoomManager remoteClientRoomManager) {
        this.manager = remoteClientRoomManager;
    }

    @Override
    public void accept(FollowingOfflineEvent followingOfflineEvent) {
        this.manager.refresh();
    }
}
