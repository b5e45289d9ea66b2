/*
 * RxJava consumer that finishes the camera activity on every SnapFinishEvent, without looking at
 * the event's contents.
 */
package app.pfp.listeners

import io.reactivex.functions.Consumer
import com.maverick.base.event.SnapFinishEvent
import com.maverick.pfp.activity.PfpCameraActivity

class CameraSnapFinishConsumer(
        private val activity: PfpCameraActivity
) : Consumer<SnapFinishEvent> {
    override fun accept(event: SnapFinishEvent) {
        activity.finish()
    }
}
