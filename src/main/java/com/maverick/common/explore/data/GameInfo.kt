package com.maverick.common.explore.data

import com.maverick.base.proto.LobbyProto

/**
 * Plain holder for one game proto; unlike its neighbours, it is not an ExploreItem.
 */
class GameInfo(val gamePB: LobbyProto.GamePB)
