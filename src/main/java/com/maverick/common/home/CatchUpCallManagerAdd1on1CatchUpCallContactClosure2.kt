/*
 * No-op handler that accepts a UserPB and ignores it entirely.
 */
package com.maverick.common.home

import com.maverick.base.proto.LobbyProto

internal object CatchUpCallManagerAdd1on1CatchUpCallContactClosure2 : Function1<LobbyProto.UserPB, Unit> {
    override fun invoke(it: LobbyProto.UserPB) {}
}
