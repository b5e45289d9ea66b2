/*
 * Calls refresh on the remote client room manager whenever a following-online MQTT event arrives,
 * without reading the event.
 */
package com.maverick.room.manager;

import app.event.FollowingOnlineMqttEvent;
import io.reactivex.functions.Consumer;

public final class RemoteRoomSyncConsumer implements Consumer<FollowingOnlineMqttEvent> {

    public final RemoteClientRoomManager manager;

    public RemoteRoomSyncConsumer(RemoteClientRoomManager remoteClientRoomManager) {
        this.manager = remoteClientRoomManager;
    }

    @Override
    public void accept(FollowingOnlineMqttEvent followingOnlineEvent2) {
        this.manager.refresh();
    }
}
