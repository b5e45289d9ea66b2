/*
 * Data event holding one head string, which can be reassigned through its var.
 */
package com.maverick.base.event.group

data class CreateGroupSelectGroupHeadEvent(var head: String)
