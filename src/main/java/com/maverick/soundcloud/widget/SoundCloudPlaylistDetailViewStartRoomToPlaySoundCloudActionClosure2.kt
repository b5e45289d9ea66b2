package com.maverick.soundcloud.widget

// Callback that does nothing when invoked
internal object SoundCloudPlaylistDetailViewStartRoomToPlaySoundCloudActionClosure2 : () -> Unit {
    override fun invoke() {
    }
}
