/*
 * Plain event wrapping one LobbyProto.GroupList; equality falls back to object identity.
 */
package com.maverick.base.event

import com.maverick.base.proto.LobbyProto

class FetchGroupsEvent(val groupList: LobbyProto.GroupList)
