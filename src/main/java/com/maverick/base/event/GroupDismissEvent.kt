/*
 * Event carrying a mutable group ID, with data-class equality on that ID.
 */
package com.maverick.base.event

data class GroupDismissEvent(var groupId: String)
