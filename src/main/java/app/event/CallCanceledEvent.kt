package app.event

import com.maverick.base.modules.call.UserToCall

/**
 * The call to [userToCall] was cancelled before it was answered.
 */
class CallCanceledEvent(val userToCall: UserToCall)
