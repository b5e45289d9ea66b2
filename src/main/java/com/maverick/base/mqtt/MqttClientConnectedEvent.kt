package com.maverick.base.mqtt

/**
 * Posted on the RxBus each time the MQTT client (re)connects, so managers can re-subscribe and
 * resync their state.
 */
class MqttClientConnectedEvent
