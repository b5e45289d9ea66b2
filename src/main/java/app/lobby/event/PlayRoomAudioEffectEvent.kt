/*
 * Carries the Uri of an audio effect, compared by value.
 */
package app.lobby.event

import android.net.Uri

data class PlayRoomAudioEffectEvent(val audioUri: Uri)
