/*
 * List item pairing a user with a chat; chatPb defaults to the empty protobuf instance when
 * omitted.
 */
package app.roomitem

import com.maverick.base.database.entity.Chat
import com.maverick.base.proto.LobbyProto

class ChatMessageItem(var user: LobbyProto.UserPB,
                      var chat: Chat,
                      var chatPb: LobbyProto.ChatPB = LobbyProto.ChatPB.getDefaultInstance()) : ItemBase()
