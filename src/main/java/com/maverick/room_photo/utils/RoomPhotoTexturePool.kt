/*
 * Keeps per-user GL resources on top of a media texture pool, keyed by each seat's rtcUid
 * converted to Int: a list of shared textures, a pair of pixel unpack buffers and an
 * allocated-size entry. createGLResources passes each online seat with a known positive video size
 * to createGLResourcesForRtcUser, which fills only missing entries. flush tears down in order: the
 * buffers on the dispatcher, then the base pool, then the buffer and texture maps.
 */
package com.maverick.room_photo.utils

import android.opengl.GLES30
import app.sharesheet.LogHelper
import com.maverick.base.modules.RoomModule
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.multimedia.graph.utils.MediaTexturePool
import texture.TextureLoader
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext

class RoomPhotoTexturePool : MediaTexturePool() {
    companion object {
    }

    /**
     * Each value holds the two buffer names from TextureLoader.createPixelBuffers, which flush
     * deletes together.
     */
    val pixelBuffers = HashMap<Int, IntArray>(9)
    val allocatedSizes = HashMap<Int, Int>(9)
    val textureLists = HashMap<Int, List<MediaTexturePool.SharedMediaTexture>>(9)


    /**
     * Deletes the pixel buffers on the GL dispatcher, then the base pool's resources, then clears
     * the maps; a failing step does not stop the later ones, and cancellation is rethrown at the end.
     */
    override suspend fun flush() {
        // Failures while releasing are ignored
        var cancellation: CancellationException? = null
        try {
            withContext(dispatcher) {
                for (value in pixelBuffers.values) {
                    // Unbinds the unpack target before each user's buffers are deleted.
                    GLES30.glBindBuffer(GLES30.GL_PIXEL_UNPACK_BUFFER, 0)
                    GLES30.glDeleteBuffers(value.size, value, 0)
                }
            }
        } catch (e: CancellationException) {
            cancellation = e
        } catch (e: Throwable) {
        }
        try {
            super.flush()
        } catch (e: CancellationException) {
            // Keeps the first cancellation, so one caught in the buffer step wins.
            if (cancellation == null) cancellation = e
        } catch (e: Throwable) {
        }

        pixelBuffers.clear()
        textureLists.clear()
        cancellation?.let { throw it }
    }

    suspend fun createGLResources(onlineSeats: List<Seat>) {
        for (seat in onlineSeats) {
            // Seats with no known dimension are skipped here, and zero or negative sizes are
            // skipped below.
            val size = RoomModule.getService().getUserVideoDimension(seat.rtcUid) ?: continue
            if (size.width > 0 && size.height > 0) {
                val textureId = seat.rtcUid.toInt()
                createGLResourcesForRtcUser(textureId, size.width, size.height)
            }
        }
    }

    suspend fun createGLResourcesForRtcUser(rtcUid: Int, width: Int, height: Int) {
        // Each entry is created only when absent, so a later call with a new size keeps the
        // earlier resources.
        if (textureLists[rtcUid] == null) {
            LogHelper.d(
                "tag_of_room_photo",
                "allocate texture for $rtcUid, size = ($width, $height)"
            )
            textureLists[rtcUid] = extractFrames(width, height, 24)
        }
        withContext(dispatcher) {
            if (pixelBuffers[rtcUid] == null) {
                val intBuffer = IntArray(2)
                // The requested size is four bytes per pixel, so 640x480 gives 1,228,800.
                TextureLoader.createPixelBuffers(intBuffer, width * height * 4)
                pixelBuffers[rtcUid] = intBuffer
            }
        }
        if (allocatedSizes[rtcUid] == null) {
            allocatedSizes[rtcUid] = 0
        }
    }

}
