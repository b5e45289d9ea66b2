/*
 * Orders UserPB items newest followTimestamp first, because rhs is compared against lhs.
 */
package com.maverick.sendto.viewmodel

import com.maverick.base.proto.LobbyProto

class SendToViewModelComparator<T> : Comparator<T> {
    override fun compare(lhs: T, rhs: T): Int {
        return (rhs as LobbyProto.UserPB).followTimestamp.compareTo((lhs as LobbyProto.UserPB).followTimestamp)
    }
}
