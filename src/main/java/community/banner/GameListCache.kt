package community.banner

import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.AppPrefs

object GameListCache {
  @get:JvmName("loadedGames")
  var games: MutableList<LobbyProto.GamePB> = ArrayList()
  var banners: ArrayList<LobbyProto.BannerPB> = arrayListOf()
  
  // Returns a copy of the loaded games, or the stored game list while nothing is loaded yet.
  @Synchronized
  fun getGames(): List<LobbyProto.GamePB> {
    // The copy lets callers iterate or change the result without touching the shared list.
    val result: MutableList<LobbyProto.GamePB> = mutableListOf()
    if (games.isEmpty()) {
      val cacheData = AppPrefs.getHallGameList()
      cacheData?.gamesList?.let { data ->
        data.forEach { game ->
          result.add(game)
        }
      }
    } else {
      result.addAll(games)
    }
    return result
  }
  
  /**
   * Synchronized, like the other accessors. Returns 0 when no loaded game has this id.
   */
  @Synchronized
  fun getGameType(gameId: Int): Int {
    var type = 0;
    val mGameList = games;
    val iterator = mGameList.iterator()
    while(iterator.hasNext()){
      val check = iterator.next()
      if(check.gameId == gameId){
        type = check.gameType
        break
      }
    }
    return type
  }
  
  @Synchronized
  fun moveGameToFront(gameId: Int) {
    var moved: LobbyProto.GamePB? = null
    val mGameList = games;
    val iterator = mGameList.iterator()
    while (iterator.hasNext()) {
      val check = iterator.next()
      if (check.gameId == gameId) {
        moved = check
        break
      }
    }
    // An unknown id leaves the order unchanged. A match ends up at index 0, e.g. [3,5,7] with id 7
    // gives [7,3,5].
    if (moved != null) {
      mGameList.remove(moved)
      mGameList.add(0, moved)
    }
  }
}
