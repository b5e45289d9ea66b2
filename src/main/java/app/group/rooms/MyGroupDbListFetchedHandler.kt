/*
 * Forwards each MyGroupDbListFetchedEvent to OfflineGroupRoomsManager.onMyLocalGroupListUpdate.
 * runCatching swallows both a wrong event type and any failure inside the update.
 */
package app.group.rooms

import com.maverick.base.event.group.MyGroupDbListFetchedEvent
import io.reactivex.functions.Consumer

object MyGroupDbListFetchedHandler : Consumer<Any> {
    override fun accept(myGroupDbListFetchedEvent: Any) {
        runCatching {
            OfflineGroupRoomsManager.onMyLocalGroupListUpdate(
                myGroupDbListFetchedEvent as MyGroupDbListFetchedEvent
            )
        }
    }
}
