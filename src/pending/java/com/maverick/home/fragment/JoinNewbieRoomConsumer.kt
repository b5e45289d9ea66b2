package com.maverick.home.fragment

import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.maverick.base.modules.RoomModule
import app.event.NewbieRoomEvent
import io.reactivex.functions.Consumer as e_2
import app.lobby.report.LobbyReportInfo

class JoinNewbieRoomConsumer(val fragment: UserActivityListFragment) :
    e_2<NewbieRoomEvent> {
    override fun accept(t: NewbieRoomEvent) {
        Log.i(fragment.tagName, "init:JoinNewbieRoomEvent ")
        // The loading dialog is shown before joining, and the failure closures are expected to
        // handle it.
        fragment.lobbyDialog.show()
        val roomFactory = RoomModule.getService()
        roomFactory.joinRoomWithRejoinCheck(
            fragment.context,
            fragment.lifecycleScope,
            0,
            "",
            source = "InApp",
            referPage = "Activity",
            reportInfo = LobbyReportInfo(),
            shouldNotifyRejoinAlert = true,
            awaitOnParentScreen = true,
            onReRouteJoinFailed = UserActivityListFragmentJoinNewbieRoomClosure(fragment),
            onLoadFailed = UserActivityListFragmentJoinNewbieRoomClosure2(fragment)
        )
    }

}
