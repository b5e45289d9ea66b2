/*
 * On an MQTT connection event, reloads the track list only when it holds at most one track (zero
 * or one); with two or more, the list is kept.
 */
package com.maverick.soundcloud.manager

import com.maverick.base.mqtt.MqttClientConnectedEvent
import io.reactivex.functions.Consumer

object RoomEventConsumer : Consumer<MqttClientConnectedEvent> {
    override fun accept(t: MqttClientConnectedEvent) {
        SoundCloudTracksManager.let { manager ->
            if (manager.tracks.size <= 1) {
                manager.reloadTracks()
            }
        }
    }
}
