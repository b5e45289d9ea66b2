/*
 * Reports leaving an RTC channel, with the engine's stats possibly null.
 */
package rtcevent

import io.agora.rtc.IRtcEngineEventHandler

data class LeaveChannelSuccess(val stats: IRtcEngineEventHandler.RtcStats?)
