/*
 * RxJava consumer that finishes the preview loading activity whenever a launch-room event arrives,
 * ignoring the event's contents.
 */
package app.preview

import io.reactivex.functions.Consumer
import com.maverick.base.event.LaunchRoomEvent
import com.maverick.common.feed.PreviewLoadingActivity

class LaunchRoomFinisher(private val activity: PreviewLoadingActivity) : Consumer<LaunchRoomEvent> {
    override fun accept(event: LaunchRoomEvent) {
        activity.finish()
    }
}
