/*
 * Reports whether an RTC uid enabled or disabled its video.
 */
package rtcevent

data class UserEnableVideoEvent(val rtcUid: Int, val enabled: Boolean)
