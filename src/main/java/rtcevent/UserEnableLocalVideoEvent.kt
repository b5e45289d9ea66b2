/*
 * Reports whether an RTC uid turned its local video on or off.
 */
package rtcevent

data class UserEnableLocalVideoEvent(val rtcUid: Int, val enabled: Boolean)
