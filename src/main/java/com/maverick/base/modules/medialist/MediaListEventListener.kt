/*
 * Callback interface for changes to the suggested and up-next queues, with one method per event
 * type. Every method has an empty default body, so an implementer overrides only the events it
 * needs. Instances are registered per media type through IMediaListProvider.
 */
package com.maverick.base.modules.medialist

import app.event.MediaItemAddEvent
import app.event.MediaItemAddToSuggestedEvent
import app.event.MediaItemClearSuggested
import app.event.MediaItemClearUpNexts
import app.event.MediaItemRemoveFromQueue
import app.event.MediaItemRemoveFromSuggested

interface MediaListEventListener {
    fun onMediaItemAddToSuggested(event: MediaItemAddToSuggestedEvent) = Unit
    fun onMediaItemRemoveFromSuggested(event: MediaItemRemoveFromSuggested) = Unit
    fun onMediaItemClearSuggested(event: MediaItemClearSuggested) = Unit
    fun onRemoteMediaItemAddToQueue(event: MediaItemAddEvent) = Unit
    fun onRemoteMediaItemRemoveFromQueue(event: MediaItemRemoveFromQueue) = Unit
    fun onMediaItemClearQueue(event: MediaItemClearUpNexts) = Unit
}
