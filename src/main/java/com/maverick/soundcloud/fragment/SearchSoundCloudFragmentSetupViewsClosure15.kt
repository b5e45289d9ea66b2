/*
 * Opens the playlist page at index 1 for the chosen playlist, the counterpart of the closure that
 * uses index 0.
 */
package com.maverick.soundcloud.fragment

import com.maverick.base.thirdparty.soundcloud.model.PlaylistEntity

class SearchSoundCloudFragmentSetupViewsClosure15(private val fragment: SearchSoundCloudFragment) : (PlaylistEntity) -> Unit {

    override fun invoke(playlist: PlaylistEntity) {
        fragment.run {
            showPlaylistPage(1, playlist)
        }
    }
}
