/*
 * Immutable value that carries one integer type and compares by that value.
 */
package com.maverick.base.event

data class InviteCodeNumEvent(val type: Int)
