/*
 * Reports media shown at a position, plus player start, close and release.
 */
package com.maverick.fsharethird.delegate

interface PlaybackCallback {
    fun onShowVideo(url: String, position: Int)
    fun onPlayStart()
    fun onPlayerClosed()
    fun onShowImage(url: String, position: Int)
    fun onPlayerRelease()

}
