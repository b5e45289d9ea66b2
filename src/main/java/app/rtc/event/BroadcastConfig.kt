package app.rtc.event

import com.maverick.base.modules.RoomModule
import com.maverick.base.util.UserManager

/**
 *Desc: 扩展屏幕分享竞选
 */
class BroadcastConfig(
    val enabled:Boolean,
    val broadcasterId:Int = RoomModule.service.getBroadcasterId(),
    userId:Int = UserManager.getUserId().toInt(),
    accepted:Boolean = false,
    width:Int = -1,
    height:Int = -1
)
