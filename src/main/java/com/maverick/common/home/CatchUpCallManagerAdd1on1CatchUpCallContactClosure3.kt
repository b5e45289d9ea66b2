/*
 * Another no-op UserPB handler; invoking it has no effect at all.
 */
package com.maverick.common.home

import com.maverick.base.proto.LobbyProto

internal object CatchUpCallManagerAdd1on1CatchUpCallContactClosure3 : Function1<LobbyProto.UserPB, Unit> {
    override fun invoke(it: LobbyProto.UserPB) {}
}
