/*
 * Success callback for enabling 1-on-1 catch-up calls; it ignores the passed user and only logs.
 */
package com.maverick.chat.fragment

import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil

internal object CatchUpCallEnableSuccess : (LobbyProto.UserPB) -> Unit {
    override fun invoke(user: LobbyProto.UserPB) {
        LogUtil.debug("switchCatchUpCall===?success")
    }
}
