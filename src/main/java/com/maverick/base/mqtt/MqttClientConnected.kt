/*
 * Event for an MQTT client connection, carrying a random delay from 0 to 4 inclusive.
 */
package com.maverick.base.mqtt

import kotlin.random.Random

data class MqttClientConnected(val randomDelay: Int = Random.nextInt(0, 5))
