/*
 * Callbacks a player invokes on prepare, error, completion, seek and release.
 */
package app.player.listener

/**
 * @description 播放器事件监听
 */
interface PlayerEventListener {
    fun onPrepared()
    fun onError()
    fun onCompletion()
    fun onSeek()
    fun onRelease()
}
