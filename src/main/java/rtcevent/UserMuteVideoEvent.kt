/*
 * Reports whether an RTC uid muted or unmuted its video.
 */
package rtcevent

data class UserMuteVideoEvent(val rtcUid: Int, val muted: Boolean)
