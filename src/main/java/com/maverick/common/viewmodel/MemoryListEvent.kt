package com.maverick.common.viewmodel

import com.maverick.base.proto.LobbyProto

/**
 * visible defaults to true when the sender omits it.
 */
class MemoryListEvent(val feedListPB: LobbyProto.FeedListPB, val visible: Boolean = true)
