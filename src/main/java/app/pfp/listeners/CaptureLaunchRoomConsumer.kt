/*
 * RxJava consumer that closes the capture preview activity on each LaunchRoomEvent; the event's
 * fields are never read.
 */
package app.pfp.listeners

import io.reactivex.functions.Consumer
import com.maverick.base.event.LaunchRoomEvent
import com.maverick.pfp.activity.PfpCapturePreviewActivity

class CaptureLaunchRoomConsumer(
        private val activity: PfpCapturePreviewActivity
) : Consumer<LaunchRoomEvent> {
    override fun accept(event: LaunchRoomEvent) {
        activity.finish()
    }
}
