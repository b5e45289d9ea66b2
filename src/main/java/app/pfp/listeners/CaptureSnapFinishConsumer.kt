/*
 * RxJava consumer that finishes the capture preview activity on every SnapFinishEvent, ignoring
 * what the event holds.
 */
package app.pfp.listeners

import io.reactivex.functions.Consumer
import com.maverick.base.event.SnapFinishEvent
import com.maverick.pfp.activity.PfpCapturePreviewActivity

class CaptureSnapFinishConsumer(
        private val activity: PfpCapturePreviewActivity
) : Consumer<SnapFinishEvent> {
    override fun accept(event: SnapFinishEvent) {
        activity.finish()
    }
}
