package app.pfp.listeners

import app.pfp.events.CameraStateEvent
import app.rx.Consumer2
import com.maverick.pfp.activity.PfpCameraActivity

/**
 * Every camera state event finishes the activity, whatever state it reports.
 */
class CameraEventConsumer(
        private val activity: PfpCameraActivity
) : Consumer2<CameraStateEvent> {
    override fun accept(event: CameraStateEvent) {
        activity.finish()
    }
}
