/*
 * Callbacks for a room media sync event, one for each track status: select, toggle and refresh.
 */
package com.maverick.soundcloud.controller

import android.os.RemoteException
import app.event.RoomMediaSync

interface MediaSyncHandler {
    fun onSelect(mediaSync: RoomMediaSync)

    @Throws(RemoteException::class)
    fun onToggle(mediaSync: RoomMediaSync)

    fun onRefresh(mediaSync: RoomMediaSync)
}
