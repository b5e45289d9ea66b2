/*
 * Data-free marker event; SubscribedTopicsClearer empties the subscribed topic collections when it
 * arrives.
 */
package com.maverick.base.mqtt

class MqttSessionResetEvent
