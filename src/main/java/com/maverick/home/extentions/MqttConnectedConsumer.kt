/*
 * When the MQTT client connects, calls the fragment's refreshData2 with "MqttClientConnected" and
 * true. It does so only while the app is in the foreground.
 */
package com.maverick.home.extentions

import com.maverick.base.component.AppForegroundTracker
import com.maverick.base.mqtt.MqttClientConnectedEvent
import com.maverick.home.fragment.HomeFragment
import io.reactivex.functions.Consumer

class MqttConnectedConsumer(
    private val fragment: HomeFragment
) : Consumer<MqttClientConnectedEvent> {

    override fun accept(event: MqttClientConnectedEvent?) {
        fragment.run {
            if (AppForegroundTracker.isInForeground) {
                refreshData2("MqttClientConnected", true)
            }
        }
    }
}
