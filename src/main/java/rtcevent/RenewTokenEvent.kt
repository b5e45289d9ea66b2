/*
 * Names the RTC channel whose token is to be renewed.
 */
package rtcevent

data class RenewTokenEvent(val channelName: String)
