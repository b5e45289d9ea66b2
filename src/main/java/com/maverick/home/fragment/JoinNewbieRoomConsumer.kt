/*
 * On each NewbieRoomEvent, it shows the fragment's lobby dialog and then, in the fragment's
 * lifecycle scope, asks RoomModule to join a newbie room. The dialog is shown synchronously,
 * before the coroutine starts, and the two closures built over the fragment are passed as the join
 * callbacks.
 */
package com.maverick.home.fragment

import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.maverick.base.modules.RoomModule
import app.event.NewbieRoomEvent
import io.reactivex.functions.Consumer
import app.lobby.report.LobbyReportInfo
import com.maverick.base.modules.room.JoinRoomConfig
import kotlinx.coroutines.launch

class JoinNewbieRoomConsumer(val fragment: UserActivityListFragment) :
    Consumer<NewbieRoomEvent> {
    override fun accept(t: NewbieRoomEvent) {
        Log.i(fragment.tagName, "init:JoinNewbieRoomEvent ")
        fragment.lobbyDialog.show()
        // The server picks the newbie room, so no room id is given.
        val config = JoinRoomConfig.Builder()
            .isNewbieRoom(true)
            .enterSource("InApp")
            .enterActivity("Activity")
            .reportInfo(LobbyReportInfo())
            .build()
        // The context is resolved during the event, while the fragment is attached, because
        // requireContext throws after the fragment is detached.
        val context = fragment.requireContext()
        fragment.lifecycleScope.launch {
            RoomModule.getService().joinRoom(
                context,
                config,
                UserActivityListFragmentJoinNewbieRoomClosure(fragment),
                UserActivityListFragmentJoinNewbieRoomClosure2(fragment)
            )
        }
    }

}
