/*
 * RxJava consumer that finishes the preview loading activity on every loading-activity event,
 * whatever its show flag says.
 */
package app.preview

import io.reactivex.functions.Consumer
import com.maverick.base.event.LoadingActivityEvent
import com.maverick.common.feed.PreviewLoadingActivity

class LoadingEventFinisher(private val activity: PreviewLoadingActivity) : Consumer<LoadingActivityEvent> {
    override fun accept(event: LoadingActivityEvent) {
        activity.finish()
    }
}
