package floating

import android.content.Intent
import com.maverick.base.util.AppContext
import com.maverick.room.service.RoomFloatService

/**
 * The floating room window drawn over other apps (RoomFloatService).
 */
object DecorViewPlugin {

    /**
     * True while the floating window service runs. Setting true starts it (it shows nothing
     * without the overlay permission); setting false stops it.
     */
    var isOverlayOpen: Boolean
        get() = RoomFloatService.isRunning
        set(value) {
            val context = AppContext.context
            if (value) {
                if (!RoomFloatService.isRunning) {
                    context.startService(Intent(context, RoomFloatService::class.java))
                }
            } else {
                RoomFloatService.stop(context)
            }
        }
}
