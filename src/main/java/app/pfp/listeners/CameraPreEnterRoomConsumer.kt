/*
 * RxJava consumer that calls finish on the camera activity on each PreEnterRoomEvent; nothing in
 * the event is read.
 */
package app.pfp.listeners

import io.reactivex.functions.Consumer
import com.maverick.base.widget.tools.PreEnterRoomEvent
import com.maverick.pfp.activity.PfpCameraActivity

class CameraPreEnterRoomConsumer(
        private val activity: PfpCameraActivity
) : Consumer<PreEnterRoomEvent> {
    override fun accept(event: PreEnterRoomEvent) {
        activity.finish()
    }
}
