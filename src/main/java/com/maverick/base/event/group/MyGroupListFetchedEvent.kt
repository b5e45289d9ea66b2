/*
 * Carries a mutable list of LobbyProto group protobuf messages once they are fetched.
 */
package com.maverick.base.event.group

import com.maverick.base.proto.LobbyProto

data class MyGroupListFetchedEvent(
    var groupList: List<LobbyProto.GroupPB>
) {
}
