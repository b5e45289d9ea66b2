/*
 * Lobby list item that carries only the home connect type.
 */
package app.roomitem

import com.maverick.common.room.data.HomeConnectType

class HomeConnectInfo(val connectType: HomeConnectType) : LobbyItem()
