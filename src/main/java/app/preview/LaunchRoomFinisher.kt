package app.preview

import io.reactivex.functions.Consumer as Consumer2
import com.maverick.base.event.LaunchRoomEvent
import com.maverick.common.feed.PreviewLoadingActivity

/**
 * Closes the preview loading screen whenever a room launch event arrives.
 */
class LaunchRoomFinisher(private val activity: PreviewLoadingActivity) : Consumer2<LaunchRoomEvent> {
    override fun accept(event: LaunchRoomEvent) {
        activity.finish()
    }
}
