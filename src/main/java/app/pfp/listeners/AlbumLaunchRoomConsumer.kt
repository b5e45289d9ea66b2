/*
 * RxJava consumer that finishes the album preview activity on every LaunchRoomEvent, ignoring what
 * the event carries.
 */
package app.pfp.listeners

import io.reactivex.functions.Consumer
import com.maverick.base.event.LaunchRoomEvent
import com.maverick.pfp.activity.PfpAlbumPreviewActivity

class AlbumLaunchRoomConsumer(
        private val activity: PfpAlbumPreviewActivity
) : Consumer<LaunchRoomEvent> {
    override fun accept(event: LaunchRoomEvent) {
        activity.finish()
    }
}
