/*
 * Lets a heartbeat event through only while the room service reports an active room and an API
 * token is present.
 */
package com.maverick.common.utils.manager.invite

import com.maverick.base.modules.RoomModule
import com.maverick.base.util.HeartBeatEvent
import com.maverick.base.util.login.LoginUtil
import io.reactivex.functions.Predicate

object ActiveRoomPredicate : Predicate<HeartBeatEvent> {
    override fun test(t: HeartBeatEvent): Boolean {
        return RoomModule.getService().isInActiveRoom() && LoginUtil.hasApiToken()
    }
}
