package com.maverick.soundcloud.widget

// Callback that does nothing when invoked
internal object SoundCloudYourPickDetailViewStartRoomToPlaySoundCloudActionClosure4 : () -> Unit {
    override fun invoke() {
    }
}
