/*
 * Data class wrapping one RollCallItem; equality follows that item's equals.
 */
package com.maverick.base.event

import app.chat.RollCallItem

data class RollCallSendFailureEvent(
    val rollCall: RollCallItem
)
