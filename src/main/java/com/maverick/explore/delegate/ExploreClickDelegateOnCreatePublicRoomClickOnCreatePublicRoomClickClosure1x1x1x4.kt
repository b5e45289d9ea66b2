/*
 * Success callback for room creation. It treats its argument as a LobbyProto.RoomPB, reports the
 * entry to RoomAmp with source "InApp" and the captured enterActivity, then launches that room
 * through RoomUIModule.
 */
package com.maverick.explore.delegate

import android.content.Context
import com.maverick.base.entity.RoomAmpInfo
import com.maverick.base.modules.RoomUIModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.RoomAmp

internal class ExploreClickDelegateOnCreatePublicRoomClickOnCreatePublicRoomClickClosure1x1x1x4(
    private val enterActivity: String,
    private val context: Context
) : Function1<Any?, Unit> {
    override fun invoke(it: Any?) {
        // Any other argument type throws ClassCastException before anything is reported or
        // launched.
        it as LobbyProto.RoomPB
        RoomAmp.reportEnterRoom("InApp", enterActivity, RoomAmpInfo.fromRoom(it))
        // The new room opens at full size (not minimized) with no password.
        RoomUIModule.getService().launchRoom(context, it, "")
    }
}
