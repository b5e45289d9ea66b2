/*
 * RxJava consumer that calls finish on the capture preview activity whenever a PreEnterRoomEvent
 * arrives, whatever it carries.
 */
package app.pfp.listeners

import io.reactivex.functions.Consumer
import com.maverick.base.widget.tools.PreEnterRoomEvent
import com.maverick.pfp.activity.PfpCapturePreviewActivity

class CapturePreEnterRoomConsumer(
        private val activity: PfpCapturePreviewActivity
) : Consumer<PreEnterRoomEvent> {
    override fun accept(event: PreEnterRoomEvent) {
        activity.finish()
    }
}
