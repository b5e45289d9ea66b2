/*
 * Value pairing an RTC uid with a volume, compared by both fields.
 */
package app.roomitem

data class VolumeInfo(val rtcUid: Long, val volume: Float)
