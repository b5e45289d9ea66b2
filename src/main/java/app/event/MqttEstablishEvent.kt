/*
 * Carries one mutable Int, typeValue, which takes part in equality.
 */
package app.event

data class MqttEstablishEvent(var typeValue: Int)
