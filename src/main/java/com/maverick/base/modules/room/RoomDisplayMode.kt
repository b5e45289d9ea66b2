/*
 * Lists the room's display states: one maximized form and three minimized variants.
 */
package com.maverick.base.modules.room

enum class RoomDisplayMode {
    RegularMaximized,
    RegularMinimized,
    YouTubeMinimized,
    ShareScreenMinimized
}
