/*
 * Data holder for one integer comeFrom value, compared by value.
 */
package com.maverick.base.event

data class ShowHomeInviteFragmentEvent(val comeFrom: Int)
