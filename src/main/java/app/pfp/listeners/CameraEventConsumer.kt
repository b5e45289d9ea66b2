/*
 * RxJava consumer that finishes the camera activity for every CameraStateEvent, regardless of
 * which state it reports.
 */
package app.pfp.listeners

import pfpevents.CameraStateEvent
import io.reactivex.functions.Consumer
import com.maverick.pfp.activity.PfpCameraActivity

class CameraEventConsumer(
        private val activity: PfpCameraActivity
) : Consumer<CameraStateEvent> {
    override fun accept(event: CameraStateEvent) {
        activity.finish()
    }
}
