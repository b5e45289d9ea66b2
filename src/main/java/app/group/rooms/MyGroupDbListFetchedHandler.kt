package app.group.rooms

import com.maverick.base.event.group.MyGroupDbListFetchedEvent
import io.reactivex.functions.Consumer as Consumer2

object MyGroupDbListFetchedHandler : Consumer2<Any> {
    /**
     * Any failure while applying the local list is silently ignored, keeping the subscriber
     * active.
     */
    override fun accept(myGroupDbListFetchedEvent: Any) {
        runCatching {
            OfflineGroupRoomsManager.onMyLocalGroupListUpdate(
                myGroupDbListFetchedEvent as MyGroupDbListFetchedEvent
            )
        }
    }
}
