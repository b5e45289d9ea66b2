/*
 * Plays a looping audio track from a Uri through one lazily created MediaPlayer, rerunning the
 * whole reset, setDataSource, prepare and start sequence when any step throws.
 */
package com.maverick.peek_ui.delegate

import android.media.MediaPlayer
import android.net.Uri

import com.maverick.base.util.AppContext

import app.chat.ErrorLogger

class BackgroundMusicDelegate {

    val mediaPlayer by lazy { MediaPlayer() }
    var retryCount = 0
    fun playMusic(uri: Uri) {
        retryCount = 0
        startPlayback(uri)
    }

    // 播放失败时最多重试3次
    private fun startPlayback(uri: Uri) {
        try {
            mediaPlayer.reset()
            mediaPlayer.setDataSource(AppContext.getContext(), uri)
            mediaPlayer.prepare()
            mediaPlayer.start()
            mediaPlayer.isLooping = true
        } catch (e: Throwable) {
            // retryCount is reset only by playMusic, so one call allows four attempts: failures
            // push it to 1, 2 and 3, each of which retries, and the fourth stops. Every failure is
            // logged, but the log call runs after the nested retry returns, so the log entries
            // appear innermost first.
            retryCount++
            if (retryCount <= 3) {
                startPlayback(uri)
            }
            ErrorLogger.logError(e, "mediaPlayer播放异常====>")
        }
    }

}
