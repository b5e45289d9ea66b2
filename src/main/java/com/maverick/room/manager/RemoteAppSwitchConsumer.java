/*
 * Completes a connect that RemoteMqttEventConsumer put off while the app was in the background.
 * The first app switch event after that clears the static pendingConnect flag, and onConnected
 * runs only if the switch is back to the foreground.
 */
package com.maverick.room.manager;

import com.maverick.base.event.AppBackFrontSwitchEvent;

import java.util.Objects;

import io.reactivex.functions.Consumer;

public final class RemoteAppSwitchConsumer implements Consumer<AppBackFrontSwitchEvent> {

    public final RemoteClientRoomManager manager;

    public RemoteAppSwitchConsumer(RemoteClientRoomManager remoteClientRoomManager) {
        this.manager = remoteClientRoomManager;
    }

    @Override
    public void accept(AppBackFrontSwitchEvent appBackFrontSwitchEvent) {
        RemoteClientRoomManager remoteClientRoomManager = this.manager;
        Objects.requireNonNull(remoteClientRoomManager);
        if (RemoteClientRoomManager.pendingConnect) {
            // Cleared before the direction is checked, so a deferred connect is handled at most
            // once and is dropped when the switch goes to the background.
            RemoteClientRoomManager.pendingConnect = false;
            if (appBackFrontSwitchEvent.isBackToFront()) {
                remoteClientRoomManager.onConnected();
            }
        }
    }
}
