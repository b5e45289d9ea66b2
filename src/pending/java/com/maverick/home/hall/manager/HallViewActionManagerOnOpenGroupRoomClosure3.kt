/*
 * Success callback for opening an offline group's room: it launches the returned room through the
 * manager, posts a GroupRoomEvent carrying the group's id on the RxBus, then tracks an InApp
 * event.
 */
package com.maverick.home.hall.manager

import analytics.AmpTracker
import com.maverick.base.entity.RoomAmpInfo
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.home.hall.rv.beans.impl.HallOfflineGroupRoom
import events.GroupRoomEvent

class HallViewActionManagerOnOpenGroupRoomClosure3(
    manager: HallViewActionManager,
    bean: HallOfflineGroupRoom
) : Function1<LobbyProto.RoomPB, Unit> {
    private val manager = manager
    private val bean = bean
    override fun invoke(room: LobbyProto.RoomPB) {
        // The launch runs first, so the bus event and the tracking happen only if launchGameRoom
        // returns without throwing.
        manager.launchGameRoom(room)
        val event: GroupRoomEvent = GroupRoomEvent(bean.groupId)
        RxBus.getInstance().bus.onNext(event)
        AmpTracker.trackEvent("InApp", "StartOwnRoom_RecentlyOnlineGroup", RoomAmpInfo.fromRoom(room))
    }
}
