/*
 * Turns frames from the RoomPhotoFrameObserver callbacks into per-seat textures. Each texture is
 * offered to the node's first backward queue, tagged with the seat's rtc uid and the time since
 * that user's first frame. onStart adds this object to the shared observer registry and onStop
 * removes it. While the room photo service reports Snapshot, a frame for the local seat, or for a
 * seat listed in seatsSnapshot, is written into that seat's next free texture in the pool. Any
 * other state resets the per-seat counters and timestamps for the next session.
 */
package com.maverick.room_photo.graph.capture

import android.opengl.GLES20
import android.opengl.GLES30
import android.os.SystemClock
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.RoomPhotoModule
import com.maverick.base.modules.room_photo.RoomPhotoState
import com.maverick.base.util.ItemRegistry
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.room_photo.utils.RoomPhotoTexturePool
import com.maverick.base.DebugConfig
import texture.TextureLoader
import com.maverick.agora.IVideoFrameObserver
import java.nio.ByteBuffer
import kotlinx.coroutines.runBlocking
import media.graph.GraphQueueFactory
import room.photo.model.RoomPhotoTexture

class RoomPhotoSource(private val observerHolder: ItemRegistry<RoomPhotoFrameObserver>) : GraphQueueFactory(),
    RoomPhotoFrameObserver {

    private val logTag = "RoomPhotoSource"

    /**
     * Valid only after the graph is attached, and only when its frame source is a
     * RoomPhotoTexturePool; otherwise this throws.
     */
    private val texturePool: RoomPhotoTexturePool
        get() = graph!!.frameSource as RoomPhotoTexturePool

    /**
     * First-frame time in microseconds per seat userId. getOrPut keeps the first value, so the
     * offered timestamps start at 0 for each user within a session.
     */
    private val firstFrameTimestamps = HashMap<String, Long>(9)
    /**
     * Next texture slot per rtc uid, starting at 0.
     */
    private val textureIndices = HashMap<Int, Int>(9)
    /**
     * Must be assigned before onRenderVideoFrame runs in the Snapshot state, since that path reads
     * it. Only remote uids listed here get snapshots.
     */
    lateinit var seatsSnapshot: List<Seat>

    override fun onCaptureVideoFrame(frame: IVideoFrameObserver.VideoFrame?): Boolean {
        LogUtil.debugWithTag(logTag, "onCaptureVideoFrame")
        // A null frame is skipped, and the callback still returns true.
        frame?.let {
            when (RoomPhotoModule.getService().getState()) {
                RoomPhotoState.Snapshot -> {
                    val mySeat = RoomModule.getService().seatByUserId(UserManager.getUserId())
                    if (mySeat is Seat) {
                        takeSnapshotForSeat(mySeat, frame)
                    }
                }
                else -> {
                    // Clearing here makes the next Snapshot session start each seat at slot 0 with
                    // a fresh time origin.
                    textureIndices.clear()
                    firstFrameTimestamps.clear()
                }
            }
        }
        return true
    }

    override fun onRenderVideoFrame(uid: Int, frame: IVideoFrameObserver.VideoFrame?): Boolean {
        LogUtil.debugWithTag(logTag, "onRenderVideoFrame")
        frame?.let {
            when (RoomPhotoModule.getService().getState()) {
                RoomPhotoState.Snapshot -> {
                    // Seats store rtcUid as a Long, so the Int uid is widened before comparing.
                    if (seatsSnapshot.any { s -> s.rtcUid == uid.toLong() }) {
                        val seat = RoomModule.getService().seatByRtcUid(uid)
                        if (seat is Seat) {
                            takeSnapshotForSeat(seat, frame)
                        }
                    }
                }
                else -> {
                    textureIndices.clear()
                    firstFrameTimestamps.clear()
                }
            }
        }
        return true
    }

    override suspend fun onStart() {
        observerHolder.addItem(this@RoomPhotoSource)
    }

    override suspend fun onStop() {
        observerHolder.removeItem(this)
    }

    private fun takeSnapshotForSeat(seat: Seat, frame: IVideoFrameObserver.VideoFrame) {
        val coroutineScope = texturePool.coroutineScope
        // runBlocking with the pool's coroutine context runs the block on that context. It blocks
        // the callback thread until the upload and offer finish, so the counters are updated
        // before the callback returns.
        runBlocking(coroutineScope.coroutineContext) {
            val seatRtcUid = seat.rtcUid.toInt()
            val textureIndex = textureIndices.getOrDefault(seatRtcUid, 0)
            var textures = texturePool.textureLists[seatRtcUid]
            // The first frame from a uid creates its texture list at that frame's width and
            // height.
            if (textures == null) {
                texturePool.createGLResourcesForRtcUser(seatRtcUid, frame.width, frame.height)
                textures = texturePool.textureLists[seatRtcUid]
            }
            // Once every slot is used, further frames are dropped and the index stays put. For
            // example, with 3 textures, the 4th frame onward is ignored.
            if (textures != null && textureIndex < textures.size) {
                val bitmapTexture = textures[textureIndex]
                // Uptime in microseconds: 5000 ms gives 5,000,000.
                val currentTimestamp = SystemClock.uptimeMillis() * 1000
                LogUtil.debugWithTag(logTag, "updateVideoFrameForSeat $seatRtcUid, $currentTimestamp")
                if (seat.isMySeat()) {
                    LogUtil.debugWithTag(
                        logTag,
                        "onCaptureVideoFrame: ${seat.nickname}, ${seat.userId}, (${frame.width}, ${frame.height})"
                    )
                } else {
                    LogUtil.debugWithTag(
                        logTag,
                        "onRenderVideoFrame: ${seat.nickname}, ${seat.userId}, (${frame.width}, ${frame.height})"
                    )
                }
                // This is keyed by userId, while the texture index uses the rtc uid. For example,
                // a first frame at 5,000,000 and a later one at 5,033,000 give offsets 0 and
                // 33,000.
                val firstFrameTimestamp = firstFrameTimestamps.getOrPut(
                    key = seat.userId,
                    defaultValue = { currentTimestamp }
                )
                LogUtil.debugWithTag(
                    logTag,
                    "firstFrameTimestamp ${seat.nickname} $firstFrameTimestamp"
                )
                if (DebugConfig.isDebugMode) {
                    LogUtil.debugWithTag(
                        logTag,
                        "updateVideoFrameForSeat w: ${frame.width}, h: ${frame.height}, texture: ${bitmapTexture.textureId}"
                    )
                    // Upload through a pair of pixel buffers per seat, used in turn
                    val pixelBufferIds = texturePool.pixelBuffers.getOrPut(seatRtcUid) {
                        IntArray(2).also { TextureLoader.createPixelBuffers(it, frame.width * frame.height * 4) }
                    }
                    // allocatedSizes serves here as a per-uid upload counter. Counts 0, 1 and 2
                    // pick buffers 0, 1 and 0.
                    val uploadCount = texturePool.allocatedSizes.getOrPut(seatRtcUid) { 0 }
                    val pixelBufferId = pixelBufferIds[uploadCount % pixelBufferIds.size]
                    texturePool.allocatedSizes[seatRtcUid] = uploadCount + 1
                    val width = frame.width
                    val height = frame.height
                    val yBuffer: ByteBuffer = frame.yBuffer
                    GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, bitmapTexture.textureId)
                    GLES30.glBindBuffer(GLES30.GL_PIXEL_UNPACK_BUFFER, pixelBufferId)
                    // Re-specify the store at this frame's size, so frames that grow still fit.
                    GLES30.glBufferData(GLES30.GL_PIXEL_UNPACK_BUFFER, width * height * 4, null, GLES30.GL_STREAM_DRAW)
                    // Maps the whole store for writing only. The frame's yBuffer is then copied in
                    // as RGBA bytes.
                    val buffer = GLES30.glMapBufferRange(
                        GLES30.GL_PIXEL_UNPACK_BUFFER,
                        0,
                        width * height * 4,
                        GLES30.GL_MAP_WRITE_BIT
                    )
                    // The put writes only while mapping returned space; the buffer was sized to
                    // this frame above.
                    if (buffer.hasRemaining()) {
                        (buffer as ByteBuffer).put(yBuffer)
                    }
                    // Unmapping must come before glTexSubImage2D. With an unpack buffer bound, the
                    // null data argument means offset 0 into that buffer.
                    GLES30.glUnmapBuffer(GLES30.GL_PIXEL_UNPACK_BUFFER)
                    GLES30.glTexSubImage2D(
                        GLES30.GL_TEXTURE_2D, 0, 0, 0, width, height,
                        GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE, null
                    )
                    // Unbinding the unpack buffer keeps later uploads, such as the direct
                    // glTexImage2D path below, reading from client memory.
                    GLES30.glBindBuffer(GLES30.GL_PIXEL_UNPACK_BUFFER, 0)
                    GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0)
                    TextureLoader.verifyTexture(bitmapTexture.textureId, frame.width, frame.height)
                    // With no backward queue, the texture is still written but nothing is offered.
                    queues.backward.firstOrNull()?.let { queue ->
                        queue.items.offer(
                            RoomPhotoTexture(
                                seatRtcUid,
                                currentTimestamp - firstFrameTimestamp,
                                bitmapTexture
                            )
                        )
                    }
                } else {
                    // Texture ids of 0 or below are neither uploaded nor offered, yet the slot
                    // index below still advances.
                    if (bitmapTexture.textureId > 0) {
                        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, bitmapTexture.textureId)
                        // Uploads straight from client memory and re-specifies the texture's
                        // storage at this frame's size on every call.
                        GLES20.glTexImage2D(
                            GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, frame.width, frame.height, 0,
                            GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, frame.yBuffer
                        )
                        queues.backward.firstOrNull()?.let { queue ->
                            queue.items.offer(
                                RoomPhotoTexture(
                                    seatRtcUid,
                                    currentTimestamp - firstFrameTimestamp,
                                    bitmapTexture
                                )
                            )
                        }
                    }
                }
                // Moves to the next slot for this uid, whether or not a texture was offered.
                textureIndices[seatRtcUid] = textureIndex + 1
            }
        }
    }
}
