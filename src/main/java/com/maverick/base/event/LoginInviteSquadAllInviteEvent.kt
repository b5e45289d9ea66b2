/*
 * Data holder with one reassignable integer status; equality follows its current value.
 */
package com.maverick.base.event

data class LoginInviteSquadAllInviteEvent(var status: Int)
