/*
 * Data holder carrying one RollCallItem, compared by value as a data class.
 */
package com.maverick.base.event

import app.chat.RollCallItem

data class RollCallSendingEvent(val rollCall: RollCallItem)
