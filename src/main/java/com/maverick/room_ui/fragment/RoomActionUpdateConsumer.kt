/*
 * Passes each PlayRoomAudioEffectEvent unchanged to onPlayRoomAudioEffect on the room fragment's
 * view action manager.
 */
package com.maverick.room_ui.fragment

import app.lobby.event.PlayRoomAudioEffectEvent

class RoomActionUpdateConsumer(val roomFragment: RoomFragment) : io.reactivex.functions.Consumer<PlayRoomAudioEffectEvent> {
    override fun accept(playRoomAudioEffectEvent: PlayRoomAudioEffectEvent) {
        roomFragment.viewActionManager.onPlayRoomAudioEffect(playRoomAudioEffectEvent)
    }
}
