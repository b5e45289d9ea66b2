/*
 * Pairs a chat ID with its latest read message ID, both immutable.
 */
package com.maverick.base.event

data class LatestReadMsgIdOfFellowEvent(val chatId: String, val latestReadMsgId: String)
