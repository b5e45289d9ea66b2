/*
 * Passes an MQTT connected event to the manager's onConnected while the app is in the foreground.
 * In the background it only sets the static pendingConnect flag, which RemoteAppSwitchConsumer
 * reads and clears at the next app switch.
 */
package com.maverick.room.manager;

import com.maverick.base.component.AppForegroundTracker;
import com.maverick.base.mqtt.MqttClientConnectedEvent;

import java.util.Objects;

import io.reactivex.functions.Consumer;

public final class RemoteMqttEventConsumer implements Consumer<MqttClientConnectedEvent> {

    public final RemoteClientRoomManager manager;

    public RemoteMqttEventConsumer(RemoteClientRoomManager remoteClientRoomManager) {
        this.manager = remoteClientRoomManager;
    }

    @Override
    public void accept(MqttClientConnectedEvent mqttClientConnectedEvent) {
        RemoteClientRoomManager remoteClientRoomManager = this.manager;
        Objects.requireNonNull(remoteClientRoomManager);
        // The flag is static and boolean, so several connects in the background collapse into one
        // deferred onConnected call.
        if (AppForegroundTracker.INSTANCE.isInBackground()) {
            // Handled once the app comes back to the foreground
            RemoteClientRoomManager.pendingConnect = true;
        } else {
            remoteClientRoomManager.onConnected();
        }
    }
}
