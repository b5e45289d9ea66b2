/*
 * Turns a RoomMinimizeEvent into a player display mode and passes the event's animated flag along.
 * A minimized event picks YouTube if the player is playing, else share screen if sharing, else
 * regular; any other event always picks RegularMaximized.
 */
package com.maverick.room_ui.fragment

import com.maverick.base.event.RoomMinimizeEvent
import com.maverick.base.modules.room.RoomDisplayMode
import io.reactivex.functions.Consumer

class RoomMinimizeEventConsumer(private val fragment: RoomFragment) : Consumer<Any> {
  override fun accept(obj: Any) {
    obj as RoomMinimizeEvent
    with(fragment.viewActionManager) {
      if (obj.minimized) {
        when {
          // == true treats a null playing value as not playing; YouTube wins when both YouTube
          // playback and sharing hold.
          ytPlayerViewModel.playing.value == true -> playerDelegate.setDisplayMode(RoomDisplayMode.YouTubeMinimized, obj.animated)
          shareScreenViewModel.isSharing -> playerDelegate.setDisplayMode(RoomDisplayMode.ShareScreenMinimized, obj.animated)
          else -> playerDelegate.setDisplayMode(RoomDisplayMode.RegularMinimized, obj.animated)
        }
      } else {
        playerDelegate.setDisplayMode(RoomDisplayMode.RegularMaximized, obj.animated)
      }
    }
  }
}
