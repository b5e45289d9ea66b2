/*
 * Reports a joined RTC channel with its uid and elapsed value.
 */
package rtcevent

data class JoinChannelSuccess(val channel: String, val rtcUid: Int, val elapsed: Int)
