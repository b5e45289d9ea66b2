/*
 * Records which entry point opened YouTube search, and defaults to the room menu.
 */
package com.maverick.base.event.mediasearch

data class YoutubeSearchClickEvent(
    val from: Int = MediaSearchClick.OPEN_SEARCH_YOUTUBE_FROM_ROOM_MENU
)
