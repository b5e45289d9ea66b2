/*
 * Declares a source bound to an EGLContext whose two suspending extract calls return
 * SharedMediaTexture lists for a size and count; extractFrames adds intervalMs and timeoutMs
 * defaults of 300 and 5000.
 */
package app.media.pipeline

import android.opengl.EGLContext
import com.maverick.multimedia.graph.utils.MediaTexturePool.SharedMediaTexture

interface FrameSource {
    val eglContext: EGLContext
    fun create()
    suspend fun reset()
    fun destroy()
    suspend fun flush()

    suspend fun extractFrames(
        width: Int,
        height: Int,
        count: Int,
        intervalMs: Int = 300,
        timeoutMs: Long = 5000L
    ): List<SharedMediaTexture>
    suspend fun extractThumbnails(
        width: Int,
        height: Int,
        count: Int
    ): List<SharedMediaTexture>
}
