/*
 * Wraps a LobbyProto user and precomputes its lowercase nickname, handle and username.
 */
package app.lobby.model


import com.maverick.base.proto.LobbyProto
import java.util.Locale

class UserEntry(val user: LobbyProto.UserPB) : LobbyModelBase() {
    /**
     * Lowercasing uses the default locale and runs once, at construction.
     */
    val lowerNickname: String = user.nickname.lowercase(Locale.getDefault())
    val lowerHandle: String = user.handle.lowercase(Locale.getDefault())
    val lowerUsername: String = user.username.lowercase(Locale.getDefault())
}
