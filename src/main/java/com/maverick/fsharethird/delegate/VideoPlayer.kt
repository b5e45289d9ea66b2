/*
 * Defines a video player that takes a URI, is attached to a FrameLayout container, is driven by
 * play, pause, resume and destroy, and reports through playerbase listeners; RelationAssistPlayer
 * implements it.
 */
package com.maverick.fsharethird.delegate

import android.net.Uri
import android.widget.FrameLayout
import com.kk.taurus.playerbase.event.OnErrorEventListener
import com.kk.taurus.playerbase.event.OnPlayerEventListener

interface VideoPlayer {
    fun setDataSource(uri: Uri)
    fun play()
    fun pause()
    fun resume()
    fun destroy()
    val duration: Int
    val currentPosition: Int
    fun attachContainer(container: FrameLayout)
    fun attachContainerAndReplay(container: FrameLayout)
    fun setOnErrorEventListener(listener: OnErrorEventListener?)
    fun setOnPlayerEventListener(listener: OnPlayerEventListener?)
}
