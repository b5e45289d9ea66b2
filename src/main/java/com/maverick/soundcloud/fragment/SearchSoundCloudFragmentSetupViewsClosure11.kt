/*
 * Opens the playlist page at index 0 for the chosen playlist; the matching closure does the same
 * with index 1.
 */
package com.maverick.soundcloud.fragment

import com.maverick.base.thirdparty.soundcloud.model.PlaylistEntity

class SearchSoundCloudFragmentSetupViewsClosure11(private val fragment: SearchSoundCloudFragment) : (PlaylistEntity) -> Unit {

    override fun invoke(playlist: PlaylistEntity) {
        fragment.run {
            showPlaylistPage(0, playlist)
        }
    }
}
