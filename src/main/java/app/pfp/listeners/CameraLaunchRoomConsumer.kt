/*
 * RxJava consumer that closes the camera activity whenever a LaunchRoomEvent is received, ignoring
 * the event itself.
 */
package app.pfp.listeners

import io.reactivex.functions.Consumer
import com.maverick.base.event.LaunchRoomEvent
import com.maverick.pfp.activity.PfpCameraActivity

class CameraLaunchRoomConsumer(
        private val activity: PfpCameraActivity
) : Consumer<LaunchRoomEvent> {
    override fun accept(event: LaunchRoomEvent) {
        activity.finish()
    }
}
