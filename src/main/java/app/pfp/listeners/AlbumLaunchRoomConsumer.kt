package app.pfp.listeners

import io.reactivex.functions.Consumer as Consumer2
import com.maverick.base.event.LaunchRoomEvent
import com.maverick.pfp.activity.PfpAlbumPreviewActivity

/**
 * Any launch-room event closes the album preview, whatever it carries.
 */
class AlbumLaunchRoomConsumer(
        private val activity: PfpAlbumPreviewActivity
) : Consumer2<LaunchRoomEvent> {
    override fun accept(event: LaunchRoomEvent) {
        activity.finish()
    }
}
