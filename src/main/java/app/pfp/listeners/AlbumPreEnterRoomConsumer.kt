/*
 * RxJava consumer that calls finish on the album preview activity whenever a PreEnterRoomEvent
 * arrives, whatever its contents.
 */
package app.pfp.listeners

import io.reactivex.functions.Consumer
import com.maverick.base.widget.tools.PreEnterRoomEvent
import com.maverick.pfp.activity.PfpAlbumPreviewActivity

class AlbumPreEnterRoomConsumer(
        private val activity: PfpAlbumPreviewActivity
) : Consumer<PreEnterRoomEvent> {
    override fun accept(event: PreEnterRoomEvent) {
        activity.finish()
    }
}
