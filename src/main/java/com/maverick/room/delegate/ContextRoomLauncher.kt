/*
 * Lets a room launch use the Context given at construction.
 */
package com.maverick.room.delegate

import android.content.Context

class ContextRoomLauncher(private val context: Context) : RoomLaunchListener {

    override fun getContextToUse(): Context = context

}
