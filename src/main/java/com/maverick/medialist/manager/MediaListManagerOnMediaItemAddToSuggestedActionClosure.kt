/*
 * Adds a media item to the manager's suggested items, refreshes the adapter and passes the event
 * to each listener. SoundCloud items whose track JSON holds an "obj" object first get their
 * dataJson field rewritten through reflection.
 */
package com.maverick.medialist.manager

import app.event.MediaItemAddToSuggestedEvent
import com.maverick.base.modules.medialist.AbstractMediaItem
import com.maverick.base.modules.medialist.SoundCloudItem
import com.maverick.base.proto.LobbyProto

import org.json.JSONObject

internal class MediaListManagerOnMediaItemAddToSuggestedActionClosure(
    private val manager: MediaListManager,
    private val event: MediaItemAddToSuggestedEvent
) : (AbstractMediaItem) -> Unit {
    override fun invoke(item: AbstractMediaItem) {
        try {
            // write the re-serialized JSON back into the track's dataJson via reflection
            if (item is SoundCloudItem) {
                val obj = JSONObject(item.raw.track.dataJson)
                // getJSONObject throws if "obj" is present but not an object; that throw reaches
                // the catch and the item is never added.
                if (obj.has("obj") && obj.getJSONObject("obj") != null) {
                    val dataJsonField = LobbyProto.TrackPB::class.java.getDeclaredField("dataJson_")
                    dataJsonField.isAccessible = true
                    dataJsonField.set(item.raw.track, obj.toString())
                    dataJsonField.isAccessible = false
                }
            }
            // Runs only if nothing above threw; a malformed dataJson makes JSONObject throw and
            // skips the add, the refresh and the notifications.
            manager.suggestedItems.add(item)
            manager.refreshAdapter()

            manager.listeners.forEach { eventListener ->
                eventListener.onMediaItemAddToSuggested(event)
            }
        } catch (e: Throwable) {
            // failures are ignored
        }
    }
}
