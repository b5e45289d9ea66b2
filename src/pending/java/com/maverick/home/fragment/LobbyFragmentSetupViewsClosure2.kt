/*
 * Receives a video id and passes it to the fragment's hall view model via getMediaToContinue.
 */
package com.maverick.home.fragment

class LobbyFragmentSetupViewsClosure2(private val fragment: LobbyFragment) : (String) -> Unit {
    override fun invoke(videoId: String) {
        fragment.hallViewModel.getMediaToContinue(videoId)
    }
}
