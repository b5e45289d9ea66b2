/*
 * Turns one room snapshot into a still PNG and two 24 fps frame streams. When the room photo
 * service reports the Rendering state, the inner renderer drains captured textures from forward
 * queue 0. It builds avatar and blurred-avatar textures for each snapshot seat, then pre-draws
 * fixed framebuffer sets: 24 seat frames, 24 glow frames, 5 avatar frames and one blur frame. It
 * saves the first seat frame as an image and feeds 144 timed frames to up to two downstream
 * recorders. The rendered flag stops later passes once one finishes, and onSizeChanged must have
 * created the framebuffers first.
 */
package com.maverick.room_photo.graph.renderer

import android.graphics.Bitmap
import android.graphics.Matrix
import android.opengl.GLES20
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import room.photo.model.RoomPhotoTexture
import com.maverick.base.kotlin_ext.ViewMeasureUtil
import com.maverick.base.kotlin_ext.blur
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.dpInt
import com.maverick.base.kotlin_ext.runUntilSucceed
import com.maverick.base.kotlin_ext.view2Bitmap
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.RoomPhotoModule
import com.maverick.base.modules.room_photo.RoomPhotoState
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.util.AppContext
import com.maverick.base.util.AppFileStorage
import com.maverick.base.util.ImageFileUtils
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.lobby.R
import com.maverick.multimedia.graph.component.FrameRecorder
import com.maverick.multimedia.media.encoder.MediaEncoder
import com.maverick.room_photo.RoomPhotoConstants
import com.maverick.room_photo.graph.capture.RoomPhotoRenderingObject
import com.maverick.room_photo.graph.renderer.drawer.SeatAvatarDrawer
import recorder.FramePacket
import graphics.BitmapShapes
import texture.TextureLoader
import kotlinx.coroutines.runBlocking
import render.BaseRenderer
import render.FrameRenderer
import surface.SurfaceUtils
import ui.ViewInflater
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.HashMap
import kotlin.math.abs

/**
 * The renderingObject supplies both the forward queue of captured textures and the backward links
 * that the two encoder getters inspect.
 */
class RoomPhotoRenderer(internal val renderingObject: RoomPhotoRenderingObject) : BaseRenderer() {

    companion object {

        /**
         * Index into renderingObject.queues.forward; only this queue is drained.
         */
        const val DEFAULT_QUEUE = 0
    }

    /**
     * Set only after the whole pass, including the blocking closure at its end, has returned; once
     * true, every later Rendering callback returns at once.
     */
    private var rendered = false
    /**
     * Captured textures grouped by item uid; their media textures are closed after all
     * framebuffers have been drawn.
     */
    internal val capturedTextures = HashMap<Int, ArrayList<RoomPhotoTexture>>()
    private val renderImpl: FrameRenderer = RoomPhotoRenderImpl()

    /**
     * Re-queries the snapshot service on every read and keeps only Seat instances; onRendering
     * reads it once into seatsSnapshot so every pass below sees the same list.
     */
    internal val seats: List<Seat>
        get() {
            return RoomPhotoModule.getService().getSnapshotSeats().filterIsInstance<Seat>()
        }

    /**
     * How long one frame may be retried before the encoder is given up on.
     */
    internal val encodeTimeoutMs = 3000L

    /**
     * Read afresh on every loop iteration below, so a recorder that is absent at that moment only
     * drops that frame.
     */
    internal val firstEncoder: MediaEncoder?
        get() {
            // The first output of the node, when it feeds a FrameRecorder, supplies the encoder
            // for the seat animation. Otherwise this is null and those frames are skipped.
            val recorder = renderingObject.queues.backward.getOrNull(0)?.to as? FrameRecorder
            return recorder?.encoder?.encoder
        }

    internal val secondEncoder: MediaEncoder?
        get() {
            // The second output, when it feeds a FrameRecorder, receives the avatar, glow and
            // blur frames. It is null if that output is missing.
            val recorder = renderingObject.queues.backward.getOrNull(1)?.to as? FrameRecorder
            return recorder?.encoder?.encoder
        }

    override fun getRenderImpl(): FrameRenderer = renderImpl

    /**
     * Draws every frame into offscreen framebuffers first and encodes only afterwards, so the
     * encoding loops read finished framebuffers.
     */
    inner class RoomPhotoRenderImpl : FrameRenderer {

        /**
         * Paired arrays filled by TextureLoader.createFrameBuffers, one slot per pre-drawn frame:
         * 24 seat, 24 glow, 5 avatar and 1 blur. The Y entries are what FramePacket and readPixels
         * receive.
         */
        private val seatX = IntArray(24)
        internal val seatY = IntArray(24)
        private val blurX = IntArray(1)
        private val blurY = IntArray(1)
        private val avatarX = IntArray(5)
        private val avatarY = IntArray(5)
        private val glowX = IntArray(24)
        private val glowY = IntArray(24)

        /**
         * Nothing to set up here; the framebuffers come from onSizeChanged.
         */
        override fun onInit() { }

        override fun onRendering() {
            // Any state other than Rendering makes this call a no-op.
            val state = RoomPhotoModule.getService().getState()
            when (state) {
                RoomPhotoState.Rendering -> {
                    if (rendered) {
                        return
                    }

                    // runCatching ends the drain at the first failure, such as an item that is not
                    // a RoomPhotoTexture, and the rest of the pass still runs with whatever was
                    // collected.
                    runCatching {
                        while (!renderingObject.queues.forward[DEFAULT_QUEUE].isEmpty()) {
                            val item = renderingObject
                                .queues
                                .forward[DEFAULT_QUEUE]
                                .items
                                .remove() as RoomPhotoTexture

                            // Lists are created lazily per uid with an initial capacity of 24;
                            // items sharing a uid are appended in queue order.
                            val list = capturedTextures[item.uid] ?: ArrayList<RoomPhotoTexture>(24).also {
                                capturedTextures[item.uid] = it
                            }
                            list.add(item)
                        }
                    }

                    val seatsSnapshot = seats
                    // Without a SeatAvatarDrawer node no avatar textures are built and the
                    // drawer's seats are not set, but the framebuffer passes below still run.
                    val avatarDrawer = nodes[SeatAvatarDrawer::class.java] as? SeatAvatarDrawer

                    avatarDrawer?.let {
                        val seatsClone = seatsSnapshot
                        seatsClone.forEach { seat ->
                            val avatarView = ViewInflater.inflate(R.layout.layout_snapshot_avatar, null)

                            // Lays the inflated view out at an exact width of 128dp for the user's
                            // own seat and 56dp for others, with its measured height, so
                            // view2Bitmap has a size to draw.
                            avatarView.layout(
                                0, 0,
                                ViewMeasureUtil.measureWidth(
                                    (if (seat.isMySeat()) 128f else 56f).dp.toInt(), View.MeasureSpec.EXACTLY,
                                    avatarView, View.MeasureSpec.makeMeasureSpec((if (seat.isMySeat()) 128f else 56f).dp.toInt(), View.MeasureSpec.EXACTLY)
                                ),
                                avatarView.measuredHeight
                            )

                            // submit().get() blocks this rendering thread until Glide finishes;
                            // any throwable yields null, and the placeholder drawable is shown
                            // instead.
                            var avatarBitmap = try {
                                GlideUtils
                                    .with(AppContext.getContext())
                                    .asBitmap()
                                    .load(seat.profilePhoto)
                                    .placeholder(R.drawable.base_avatar_placeholder_white)
                                    .error(R.drawable.base_avatar_placeholder_white)
                                    .submit()
                                    .get()
                            } catch (_: Throwable) { null }

                            val imageView = avatarView.findViewById<ImageView>(R.id.imageAvatar)
                            avatarBitmap?.let {
                                imageView.setImageBitmap(it)
                            } ?: kotlin.run {
                                imageView.setImageResource(R.drawable.base_avatar_placeholder_white)
                            }

                            val bitmap = avatarView.view2Bitmap()
                            // A blurred bitmap held by the room service for this user is
                            // preferred; otherwise the square, unrounded avatar bitmap is blurred
                            // with sampling 3.
                            val blurredAvatar = RoomModule.getService().getSeatBlurredBitmap(seat.userId)
                                ?: bitmap.blur(sampling = 3)
                            // The sharp avatar is cropped to a circle and given a 1dp border in
                            // colorBlack_20 before it is uploaded.
                            val rounded = BitmapShapes.addBorder(
                                BitmapShapes.toCircle(bitmap),
                                1.dpInt,
                                ContextCompat.getColor(AppContext.getContext(), R.color.colorBlack_20)
                            )

                            // Both maps are keyed by userId, so two seats with the same user keep
                            // only the textures of the last one.
                            it.avatarTexturesMap[seat.userId] = TextureLoader.loadTexture(AppContext.getContext(), rounded)
                            it.blurredAvatarTexturesMap[seat.userId] = TextureLoader.loadTexture(AppContext.getContext(), blurredAvatar)
                        }

                        // Assigned after every seat's textures are in the maps.
                        it.seats = seatsClone
                    }

                    // offsets that bounce back and forth between -10 and 10
                    val seatNoiseGreaterThanArray = arrayListOf<Float>()

                    // Trace: the step is 20/6, about 3.33, so the list runs -6.67, -3.33, 0, 3.33,
                    // 6.67, 10, then back down to -10, then up again; the 24 values repeat with a
                    // period of 12, one per seat frame.
                    val currentDecimalValue = -10f
                    val tapCount = 24

                    val range = 20f
                    val incrementByTap = range / 6
                    var currentValue = currentDecimalValue
                    var count = 0
                    var up = true

                    do {
                        if (up) {
                            currentValue += incrementByTap
                        } else {
                            currentValue -= incrementByTap
                        }

                        seatNoiseGreaterThanArray.add(currentValue)

                        // The direction flips when the running sum lands within 1e-3 of either
                        // end, which tolerates float error from repeated additions of 20/6.
                        if (abs(currentValue - 10f) < 1e-3f) {
                            up = false
                        } else if (abs(currentValue + 10f) < 1e-3f) {
                            up = true
                        }

                        count++
                    } while (count < tapCount)

                    // For each of the 24 seat frames the user's own seat is drawn first and every
                    // other seat after it into the same framebuffer; the closure receives the
                    // frame index j and the noise list.
                    repeat(24) { j ->
                        val mySeat = seatsSnapshot.find { it.isMySeat() }
                        mySeat?.let {
                            TextureLoader.drawToFrameBuffer(
                                seatX[j], seatY[j],
                                RoomPhotoRendererRoomPhotoRenderImplOnRenderingSeatClosure(
                                    this@RoomPhotoRenderer, this@RoomPhotoRenderImpl, it, j, seatNoiseGreaterThanArray
                                )
                            )
                        }

                        seatsSnapshot
                            .filterNot { it.isMySeat() }
                            .forEach { seat ->
                                TextureLoader.drawToFrameBuffer(
                                    seatX[j], seatY[j],
                                    RoomPhotoRendererRoomPhotoRenderImplOnRenderingSeatClosure(
                                        this@RoomPhotoRenderer, this@RoomPhotoRenderImpl, seat, j, seatNoiseGreaterThanArray
                                    )
                                )
                            }
                    }

                    // Waits for all seat drawing to complete before the glow, avatar and blur
                    // passes start.
                    GLES20.glFinish()

                    // Glow pass: 24 framebuffers, each painted by the closure with its own index.
                    repeat(24) { j ->
                        TextureLoader.drawToFrameBuffer(
                            glowX[j], glowY[j],
                            RoomPhotoRendererRoomPhotoRenderImplOnRenderingClosure2x1(
                                this@RoomPhotoRenderer, this@RoomPhotoRenderImpl, j
                            )
                        )
                    }

                    // Five avatar frames, later cycled on the second encoder through tapArray.
                    repeat(5) { j ->
                        TextureLoader.drawToFrameBuffer(
                            avatarX[j], avatarY[j],
                            RoomPhotoRendererRoomPhotoRenderImplOnRenderingClosure3x1(this@RoomPhotoRenderer, j)
                        )
                    }

                    // One blur frame, reused unchanged for the last 48 encoded frames.
                    TextureLoader.drawToFrameBuffer(
                        blurX[0], blurY[0],
                        RoomPhotoRendererRoomPhotoRenderImplOnRenderingClosure4(this@RoomPhotoRenderer)
                    )

                    // All drawing must be complete before the captured media textures are closed
                    // and pixels are read back.
                    GLES20.glFinish()

                    // Closed only here, after every draw pass has finished.
                    capturedTextures.values.forEach {
                        it.forEach {
                            it.mediaTexture.close()
                        }
                    }

                    // Reads the first seat frame back; GL rows start at the bottom, so the bitmap
                    // is flipped vertically about its centre before being saved as a PNG at
                    // quality 100 in storage slot 2.
                    val buffer = TextureLoader.readPixels(seatY[0], width, height)
                    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(buffer.array()))

                    val matrix = Matrix().apply { postScale(1f, -1f, bitmap.width / 2f, bitmap.height / 2f) }
                    val bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                    ImageFileUtils.saveBitmapAsPng(
                        bitmap2,
                        AppFileStorage.getFile(2, RoomPhotoConstants.ROOM_PHOTO_VIDEO_NAME + RoomPhotoConstants.IMAGE_EXTENSION).absolutePath,
                        100
                    )

                    // frame duration in nanoseconds at 24 fps
                    val tapTime = 41_666_666L

                    // Counts encoded frames over all six loops, 0 to 143; each timestamp is
                    // tapTime * z, so z = 24 gives 999,999,984 ns, just under one second.
                    var z = 0

                    // Steps of 4.8 frames. indexOfLast { it <= z } % 5 picks the avatar frame: z =
                    // 0 gives 0, z = 5 gives 1, z = 24 gives index 5 and so 0, z = 47 gives index
                    // 9 and so 4, so the five avatar frames play twice over the first 48 frames.
                    val tapArray = listOf(0f, 4.8f, 9.6f, 14.400001f, 19.2f, 24f, 28.800001f, 33.6f, 38.4f, 43.199997f, 48f)

                    (0 until 24).forEach { index ->
                        val encoder = firstEncoder
                        // Frames 0 to 23: seat frames in forward order on the first encoder while
                        // the second plays avatar frames; either encoder is skipped when its
                        // recorder is absent.
                        encoder?.let { FramePacket(seatY[index], tapTime * z).drawFrameUntilSucceed(encoder) }

                        val index2 = tapArray.indexOfLast { it <= z } % 5
                        val encoder1 = secondEncoder
                        encoder1?.let { FramePacket(avatarY[index2], tapTime * z).drawFrameUntilSucceed(encoder1) }
                        z++
                    }

                    (0 until 24).reversed().forEach { index ->
                        val encoder = firstEncoder
                        // Frames 24 to 47 walk the seat frames back from 23 to 0, so the seat
                        // animation ping-pongs without a jump.
                        encoder?.let { FramePacket(seatY[index], tapTime * z).drawFrameUntilSucceed(encoder) }

                        val index2 = tapArray.indexOfLast { it <= z } % 5
                        val encoder1 = secondEncoder
                        encoder1?.let { FramePacket(avatarY[index2], tapTime * z).drawFrameUntilSucceed(encoder1) }
                        z++
                    }

                    (0 until 24).forEach { index ->
                        val encoder = firstEncoder
                        // Frames 48 to 95: the seat ping-pong repeats while the second encoder
                        // shows the glow frame with the same index, forward here and reversed in
                        // the next loop.
                        encoder?.let { FramePacket(seatY[index], tapTime * z).drawFrameUntilSucceed(encoder) }

                        val encoder1 = secondEncoder
                        encoder1?.let { FramePacket(glowY[index], tapTime * z).drawFrameUntilSucceed(encoder1) }
                        z++
                    }

                    (0 until 24).reversed().forEach { index ->
                        val encoder = firstEncoder
                        encoder?.let { FramePacket(seatY[index], tapTime * z).drawFrameUntilSucceed(encoder) }

                        val encoder1 = secondEncoder
                        encoder1?.let { FramePacket(glowY[index], tapTime * z).drawFrameUntilSucceed(encoder1) }
                        z++
                    }

                    (0 until 24).forEach { index ->
                        val encoder = firstEncoder
                        encoder?.let { FramePacket(seatY[index], tapTime * z).drawFrameUntilSucceed(encoder) }

                        val encoder1 = secondEncoder
                        // Frames 96 to 143: the second encoder repeats the single blur frame, each
                        // copy with its own timestamp.
                        encoder1?.let { FramePacket(blurY[0], tapTime * z).drawFrameUntilSucceed(encoder1) }
                        z++
                    }

                    (0 until 24).reversed().forEach { index ->
                        val encoder = firstEncoder
                        encoder?.let { FramePacket(seatY[index], tapTime * z).drawFrameUntilSucceed(encoder) }

                        val encoder1 = secondEncoder
                        encoder1?.let { FramePacket(blurY[0], tapTime * z).drawFrameUntilSucceed(encoder1) }
                        z++
                    }

                    // Blocks this thread until the closure returns; only then is rendered set.
                    runBlocking(block = RoomPhotoRendererRoomPhotoRenderImplOnRenderingClosure13(this@RoomPhotoRenderer))
                    rendered = true
                }
                else -> { }
            }
        }

        // keeps handing the frame to the encoder for up to 3 seconds until it is accepted
        private fun FramePacket.drawFrameUntilSucceed(encoder: MediaEncoder) {
            // The closure receives the encoder, this packet and the outer renderer, and
            // runUntilSucceed repeats it within the 3000 ms limit.
            runUntilSucceed(
                3000L,
                RoomPhotoRendererRoomPhotoRenderImplDrawFrameUntilSucceedClosure(encoder, this, this@RoomPhotoRenderer)
            )
        }

        override fun releaseBuffers() {
            // Frees all four framebuffer sets that onSizeChanged created.
            TextureLoader.releaseFrameBuffers(seatX, seatY)
            TextureLoader.releaseFrameBuffers(glowX, glowY)
            TextureLoader.releaseFrameBuffers(blurX, blurY)
            TextureLoader.releaseFrameBuffers(avatarX, avatarY)
        }

        override fun onSizeChanged(width: Int, height: Int) {
            // Every set is sized to the surface, and both encoder surfaces are resized to match,
            // so encoded frames and framebuffers share the same dimensions.
            TextureLoader.createFrameBuffers(seatX, seatY, width, height)
            TextureLoader.createFrameBuffers(glowX, glowY, width, height)
            TextureLoader.createFrameBuffers(blurX, blurY, width, height)
            TextureLoader.createFrameBuffers(avatarX, avatarY, width, height)

            SurfaceUtils.updateSize(firstEncoder, width, height)
            SurfaceUtils.updateSize(secondEncoder, width, height)
        }
    }
}
