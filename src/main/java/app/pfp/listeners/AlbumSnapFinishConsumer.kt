/*
 * RxJava consumer that closes the album preview activity on each SnapFinishEvent; the event's
 * fields are never read.
 */
package app.pfp.listeners

import io.reactivex.functions.Consumer
import com.maverick.base.event.SnapFinishEvent
import com.maverick.pfp.activity.PfpAlbumPreviewActivity

class AlbumSnapFinishConsumer(
        private val activity: PfpAlbumPreviewActivity
) : Consumer<SnapFinishEvent> {
    override fun accept(event: SnapFinishEvent) {
        activity.finish()
    }
}
