/*
 * Clears the saved roll call when invoked, matching addRollCall's onSuccess shape.
 */
package com.maverick.common.rollcall

import com.maverick.base.proto.LobbyProto

internal object RollCallSendManagerSendRollCallClosure1x1x1x1 : (LobbyProto.RollCallPB) -> Unit {
    override fun invoke(it: LobbyProto.RollCallPB) {
        RollCallSendManager.clearRollCallData()
    }
}
