package app.event

import com.maverick.base.message.event.SipCallState
import com.maverick.base.proto.LobbyProto.UserPB

/**
 * The phone (SIP) call to [user] moved to [state].
 */
class SipCallStateEvent(val user: UserPB, val state: SipCallState)
