/*
 * Plain event pairing a groupId with a LobbyProto.MessageList, without generated equals or copy.
 */
package com.maverick.base.event

import com.maverick.base.proto.LobbyProto

class FetchGroupsChatListEvent(val groupId: String, val chatMessages: LobbyProto.MessageList)
