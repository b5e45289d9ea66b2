/*
 * Data class that passes creatorId up to the TopicEditEvent constructor and adds an integer
 * comeFrom.
 */
package com.maverick.base.event

import java.util.UUID

data class CancelPostSendingEvent(
    val creatorId: UUID,
    val comeFrom: Int
): TopicEditEvent(creatorId)
