/*
 * Single-method interface that derives an Int action code from a RoomUiDelegate.
 */
package com.maverick.room.delegate

import com.maverick.room.manager.RoomUiDelegate

fun interface RoomActionCodeMapper {

   fun getRoomActionCode(roomManager: RoomUiDelegate): Int

}
