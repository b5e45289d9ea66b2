/*
 * Data class whose groupId is a var, so it can change after creation.
 */
package com.maverick.base.event

data class PushToGroupEvent(
    var groupId: String
)
