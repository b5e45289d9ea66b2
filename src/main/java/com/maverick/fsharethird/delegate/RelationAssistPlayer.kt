/*
 * Adapts a playerbase RelationAssist to the VideoPlayer interface. Every method forwards to the
 * assist, so state such as position, duration and listeners lives there. The render type is fixed
 * once at construction, before any source or container is set.
 */
package com.maverick.fsharethird.delegate

import android.net.Uri
import android.widget.FrameLayout
import com.kk.taurus.playerbase.assist.RelationAssist
import com.kk.taurus.playerbase.entity.DataSource
import com.kk.taurus.playerbase.event.OnErrorEventListener
import com.kk.taurus.playerbase.event.OnPlayerEventListener

class RelationAssistPlayer(private val assist: RelationAssist) : VideoPlayer {
    override fun setDataSource(uri: Uri) {
        // A fresh DataSource that carries only the URI is built on each call.
        val dataSource = DataSource()
        dataSource.uri = uri
        assist.setDataSource(dataSource)
    }

    override fun attachContainer(container: FrameLayout) {
        // Calling this again with the container that already holds the assist's super container
        // does nothing.
        if (assist.superContainer.parent !== container) {
            assist.attachContainer(container)
        }
    }

    override fun attachContainerAndReplay(container: FrameLayout) {
        // This attaches without the parent check used above and restarts playback from position 0.
        assist.attachContainer(container, true)
        assist.rePlay(0)
    }

    override fun destroy() {
        assist.destroy()
    }

    override val currentPosition: Int
        get() {
            return assist.currentPosition
        }

    override val duration: Int
        get() {
            return assist.duration
        }

    override fun pause() {
        assist.pause()
    }

    override fun play() {
        assist.play()
    }

    override fun resume() {
        assist.resume()
    }

    override fun setOnErrorEventListener(listener: OnErrorEventListener?) {
        assist.setOnErrorEventListener(listener)
    }

    override fun setOnPlayerEventListener(listener: OnPlayerEventListener?) {
        assist.setOnPlayerEventListener(listener)
    }

    init {
        // Runs once per instance, before any other method can be called.
        assist.setRenderType(0)
    }
}
