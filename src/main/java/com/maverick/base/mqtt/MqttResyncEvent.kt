package com.maverick.base.mqtt

/**
 * Posted on the RxBus when the MQTT session was lost long enough that room state must be rebuilt.
 */
class MqttResyncEvent
