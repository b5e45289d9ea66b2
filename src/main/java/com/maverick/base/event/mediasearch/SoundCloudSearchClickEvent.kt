/*
 * Records which entry point opened SoundCloud search, and defaults to the room menu.
 */
package com.maverick.base.event.mediasearch

data class SoundCloudSearchClickEvent(
    val from: Int = MediaSearchClick.OPEN_SEARCH_SOUNDCLOUD_FROM_ROOM_MENU
)
