package game

import com.maverick.base.proto.LobbyProto
import community.banner.GameListCache

object GameUtils {

    /**
     * The game with this id from the loaded (or stored) game list; the empty game when none has it.
     */
    fun findGame(gameId: Int): LobbyProto.GamePB =
        GameListCache.getGames().firstOrNull { it.gameId == gameId }
            ?: LobbyProto.GamePB.getDefaultInstance()
}
