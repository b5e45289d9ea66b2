package app.pfp.listeners

import io.reactivex.functions.Consumer as Consumer2
import com.maverick.base.event.SnapFinishEvent
import com.maverick.pfp.activity.PfpAlbumPreviewActivity

/**
 * Any snap-finish event closes the album preview; the event's contents are ignored.
 */
class AlbumSnapFinishConsumer(
        private val activity: PfpAlbumPreviewActivity
) : Consumer2<SnapFinishEvent> {
    override fun accept(event: SnapFinishEvent) {
        activity.finish()
    }
}
