/*
 * Data event with a mutable Int status that holders can reassign after construction.
 */
package com.maverick.base.event

data class DebuggerToExitAppEvent(var status: Int)
