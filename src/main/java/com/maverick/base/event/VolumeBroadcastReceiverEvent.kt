/*
 * Data event holding one integer volume type; equality compares only that value.
 */
package com.maverick.base.event

data class VolumeBroadcastReceiverEvent(val volumeType: Int)
