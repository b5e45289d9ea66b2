package app.jump

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.room.JoinRoomConfig
import com.maverick.base.util.LogUtil
import community.banner.HomeNavigator
import kotlinx.coroutines.launch

/**
 * Joins [config]'s room on the main screen's lifecycle scope. Without a main screen (or once it
 * is gone) nothing is joined; the outcome is only logged, the room screens show the rest.
 */
internal fun joinRoomFromOutside(tag: String, config: JoinRoomConfig) {
    val activity: FragmentActivity? = runCatching { HomeNavigator.activity }.getOrNull()
    if (activity == null || activity.isFinishing) {
        LogUtil.info(tag, "joinRoomFromOutside()---   no main screen, roomId = ${config.roomId}")
        return
    }
    activity.lifecycleScope.launch {
        RoomModule.service.joinRoom(
            activity,
            config,
            { LogUtil.info(tag, "joinRoomFromOutside()---   joined roomId = ${config.roomId}") },
            { LogUtil.info(tag, "joinRoomFromOutside()---   failed roomId = ${config.roomId}  error = $it") }
        )
    }
}
