package com.maverick.common.viewmodel

import com.maverick.base.proto.LobbyProto

/**
 * One page of the memory list; refresh is true for the first page (no cursor), which replaces the
 * list instead of adding to it. It defaults to true when the sender omits it.
 */
class MemoryListEvent(val response: LobbyProto.FeedListPB, val refresh: Boolean = true)
