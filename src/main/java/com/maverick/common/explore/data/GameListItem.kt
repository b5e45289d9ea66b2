package com.maverick.common.explore.data

import com.maverick.base.proto.LobbyProto

/**
 * Explore list row that carries a read-only list of game protos.
 */
class GameListItem(val gameList: List<LobbyProto.GamePB>) : ExploreItem()
