package app.preview

import io.reactivex.functions.Consumer as Consumer2
import com.maverick.base.event.JoinRoomEvent
import com.maverick.common.feed.PreviewLoadingActivity

/**
 * Closes the preview loading screen whenever a join room event arrives.
 */
class JoinRoomFinisher(private val activity: PreviewLoadingActivity) : Consumer2<JoinRoomEvent> {
    override fun accept(event: JoinRoomEvent) {
        activity.finish()
    }
}
