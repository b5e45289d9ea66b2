/*
 * RxJava consumer that finishes the preview loading activity whenever a join-room event arrives,
 * ignoring the event's contents.
 */
package app.preview

import io.reactivex.functions.Consumer
import com.maverick.base.event.JoinRoomEvent
import com.maverick.common.feed.PreviewLoadingActivity

class JoinRoomFinisher(private val activity: PreviewLoadingActivity) : Consumer<JoinRoomEvent> {
    override fun accept(event: JoinRoomEvent) {
        activity.finish()
    }
}
